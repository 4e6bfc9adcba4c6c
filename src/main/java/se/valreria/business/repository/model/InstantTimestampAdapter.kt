package se.valreria.business.repository.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

import org.threeten.bp.Instant

object InstantTimestampAdapter : JsonAdapter<Instant>() {
  @Throws
  override fun fromJson(reader: JsonReader): Instant {
    // Unlike InstantAdapter, no null-token check here, and the result is non-null.
    return Instant.ofEpochMilli(reader.nextLong())
  }

  override fun toJson(writer: JsonWriter, value: Instant?) {
    // A null value passes null through instead of throwing. Milliseconds, as fromJson reads them.
    writer.value(value?.toEpochMilli())
  }
}
