/*
 * Converts OperatingInfoChannelData, a pair of optional title and message strings, to and from a
 * JSON object. Neither property is required, so fromJson never throws for missing keys. An empty
 * object {} yields an instance with both values null, and a JSON null in place of the object
 * yields null.
 */
package se.valreria.business.repository.model

import jsonadapter.NamedJsonAdapter

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/**
 * [NamedJsonAdapter] to read/write [OperatingInfoChannelData] as JSON.
 */
public class BotshinOperatingInfoChannelDataJsonAdapter() :
    NamedJsonAdapter<OperatingInfoChannelData>("BotshinJsonAdapter(OperatingInfoChannelData)") {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "title",        "message")

    override fun fromJson(reader: JsonReader): OperatingInfoChannelData? {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull()
        }

        reader.beginObject()

                    var __title: String? = null
                    var __message: String? = null

        while (reader.hasNext()) {
                // Keys other than title and message are skipped together with their values.
                when (reader.selectName(options)) {
                    -1 -> {
                            reader.skipName()
                            reader.skipValue()
                    }
                    0-> {
                    // A repeated key keeps its last non-null value, because null values are
                    // skipped instead of assigned.
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.skipValue()
                    } else {
                            __title = reader.nextString()
                    }
                }
                    1-> {
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.skipValue()
                    } else {
                            __message = reader.nextString()
                    }
                }

                }
        }
        reader.endObject()

        // No missing-property check comes before construction, because both constructor arguments
        // accept null.
        val result = OperatingInfoChannelData(            __title,            __message        )

        return result
    }

    override fun toJson(writer: JsonWriter, value: OperatingInfoChannelData?) {
        if (value == null) {
            writer.nullValue()
            return
        }
               writer.beginObject()
          writer.name("title")

   writer.value(value.title)
                    writer.name("message")

   // Both keys are always written, with null values handed to writer.value unchanged.
   writer.value(value.message)
            writer.endObject()
    }
}
