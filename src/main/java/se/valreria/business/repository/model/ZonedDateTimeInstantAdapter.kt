/*
 * Converts between JSON timestamp strings and Instant values for Moshi: reading accepts several
 * offset styles and keeps the same moment, while writing always emits UTC.
 */
package se.valreria.business.repository.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import org.threeten.bp.Instant
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

object ZonedDateTimeInstantAdapter : JsonAdapter<Instant>() {

    /**
     * Exactly three fraction digits are required; the optional sections accept an offset as
     * +HH:MM, +HHMM or the X form, and a string matching none throws DateTimeParseException.
     */
    private val zonedDateTimeFormatter = DateTimeFormatter.ofPattern(
        "yyyy-MM-dd'T'HH:mm:ss.SSS[xxx][xx][X]"
    )

    private val outputFormatter = DateTimeFormatter.ofPattern(
        "yyyy-MM-dd'T'HH:mm:ss.SSSxxx"
    )

    override fun fromJson(reader: JsonReader): Instant? {
        val localDateString = when (reader.peek()) {
            // A JSON null is consumed and returned as null rather than parsed.
            JsonReader.Token.NULL -> return reader.nextNull<Instant>()
            else -> reader.nextString()
        }
        val dateTime = zonedDateTimeFormatter.parse(localDateString, ZonedDateTime.FROM)
        return dateTime.toLocalDateTime().toInstant(dateTime.offset)
    }

    override fun toJson(writer: JsonWriter, value: Instant?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        // The offset is always written as +00:00 because the value is first placed at UTC.
        writer.value(outputFormatter.format(value.atOffset(ZoneOffset.UTC)))
    }
}
