/*
 * Builds a Moshi with ModelJsonAdapterFactory and the date-time factory. It checks that a Tag
 * adapter writes back exactly the JSON it read. It also checks that input lacking required
 * properties throws a JsonDataException naming each missing one.
 */
package se.valreria.business.repository.model

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import repository.ModelJsonAdapterFactory

class ModelJsonAdapterFactoryTest {
    private val moshi = Moshi.Builder()
        .add(ModelJsonAdapterFactory)
        .add(DateTimeTypesJsonAdapterFactory)
        .build()

    @Test
    fun tagRoundTrip() {
        val adapter = moshi.adapter(Tag::class.java)
        val json = """{"id":"t1","name":"Coffee","color":"#FF0000"}"""
        val tag = adapter.fromJson(json)
        assertEquals(Tag("t1", "Coffee", "#FF0000"), tag)
        // The comparison is of whole strings, so it also needs the keys written in the input's
        // order and with no added whitespace.
        assertEquals(json, adapter.toJson(tag))
    }

    @Test
    fun missingRequiredFieldsAreNamed() {
        try {
            moshi.adapter(Tag::class.java).fromJson("""{"id":"t1"}""")
            fail("expected JsonDataException")
        } catch (e: JsonDataException) {
            // Both names must appear in one message, so the error must report every missing field,
            // not only the first.
            assertTrue(e.message!!, e.message!!.contains("'name'") && e.message!!.contains("'color'"))
        }
    }
}
