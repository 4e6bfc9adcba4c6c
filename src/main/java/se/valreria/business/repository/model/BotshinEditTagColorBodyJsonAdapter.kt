/*
 * Converts EditTagColorBody to and from a JSON object holding one required string, color. fromJson
 * ignores unknown keys and throws JsonDataException naming color and the reader path when the key
 * is missing or null. toJson writes color as the object's only key.
 */
package se.valreria.business.repository.model

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import jsonadapter.NamedJsonAdapter
import jsonadapter.appendMissingProperty

class BotshinEditTagColorBodyJsonAdapter : NamedJsonAdapter<EditTagColorBody?>("BotshinJsonAdapter(EditTagColorBody)") {
    private val options: JsonReader.Options = JsonReader.Options.of(
            "color")

    override fun fromJson(reader: JsonReader): EditTagColorBody? {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull<EditTagColorBody>()
        }
        reader.beginObject()
        var _color: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For {"color":null} the value is skipped and the slot stays null, so the check
                // below rejects it.
                0 -> if (reader.peek() == JsonReader.Token.NULL) {
                    reader.skipValue()
                } else {
                    _color = reader.nextString()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var message: StringBuilder? = null
        if (_color == null) message = message.appendMissingProperty("color")
        if (message != null) {
            throw JsonDataException(message.append(" (at path ${reader.path})").toString())
        }

        // color is non-null here because a null slot would have thrown above.
        return EditTagColorBody(_color!!)
    }

    override fun toJson(writer: JsonWriter, value: EditTagColorBody?) {
        if (value == null) {
            writer.nullValue()
        } else {
            // The output holds only color, the same single key that fromJson requires.
            writer.beginObject()
            writer.name("color")
            writer.value(value.color)
            writer.endObject()
        }
    }
}
