package se.valreria.business.repository.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

import org.threeten.bp.Instant
import org.threeten.bp.format.DateTimeFormatter

object InstantAdapter: JsonAdapter<Instant>() {
  @Throws
  override fun fromJson(reader: JsonReader): Instant? {
    // A null token is consumed and yields null without reading any text.
    return if (reader.peek() == JsonReader.Token.NULL) {
      reader.nextNull()
    } else {
      val text = reader.nextString()
      // Parse failures surface as DateTimeParseException with the offending text attached.
      DateTimeFormatter.ISO_INSTANT.parse(text, Instant.FROM)
    }
  }

  override fun toJson(writer: JsonWriter, value: Instant?) {
    if (value != null) {
      // The same formatter ISO_INSTANT is used for both directions so written values parse back.
      writer.value(DateTimeFormatter.ISO_INSTANT.format(value))
    } else {
      writer.nullValue()
    }
  }
}
