/*
 * Registers DateTimeTypesJsonAdapterFactory with Moshi and checks three mappings of Instant. A
 * plain Instant reads and writes ISO-8601 strings. One qualified with TimestampInstant maps to
 * epoch milliseconds as a bare JSON number. One qualified with ZonedDateTimeInstant reads a
 * timestamp that carries an offset.
 */
package se.valreria.business.repository.model

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.threeten.bp.Instant

class DateTimeTypesJsonAdapterFactoryTest {
    private val moshi = Moshi.Builder().add(DateTimeTypesJsonAdapterFactory).build()

    @Test
    fun isoInstantRoundTrip() {
        val adapter = moshi.adapter(Instant::class.java)
        val instant = adapter.fromJson("\"2021-03-04T05:06:07Z\"")
        assertEquals(Instant.parse("2021-03-04T05:06:07Z"), instant)
        assertEquals("\"2021-03-04T05:06:07Z\"", adapter.toJson(instant))
    }

    @Test
    fun timestampAndZonedQualifiers() {
        val timestamp = moshi.adapter<Instant>(Instant::class.java, TimestampInstant::class.java)
        assertEquals(Instant.ofEpochMilli(1614834367000L), timestamp.fromJson("1614834367000"))
        assertEquals("1614834367000", timestamp.toJson(Instant.ofEpochMilli(1614834367000L)))
        val zoned = moshi.adapter<Instant>(Instant::class.java, ZonedDateTimeInstant::class.java)
        // 06:06:07 at +01:00 is 05:06:07 UTC, so the offset is applied on reading rather than
        // dropped.
        assertEquals(Instant.parse("2021-03-04T05:06:07Z"), zoned.fromJson("\"2021-03-04T06:06:07.000+01:00\""))
    }
}
