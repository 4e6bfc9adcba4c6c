/*
 * Converts CreateTagBody to and from a JSON object with two required string keys, name and color.
 * fromJson ignores unknown keys and treats an explicit JSON null as absent. It throws one
 * JsonDataException listing whichever of the two is missing, together with the reader path. toJson
 * writes both keys in a fixed order.
 */
package se.valreria.business.repository.model

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import jsonadapter.NamedJsonAdapter
import jsonadapter.appendMissingProperty

class BotshinCreateTagBodyJsonAdapter : NamedJsonAdapter<CreateTagBody?>("BotshinJsonAdapter(CreateTagBody)") {
    /**
     * name is index 0 and color is index 1 in the when branches of fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "name",
            "color")

    override fun fromJson(reader: JsonReader): CreateTagBody? {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull<CreateTagBody>()
        }
        reader.beginObject()
        var _name: String? = null
        var _color: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Null values are consumed without assignment, so they trip the missing-property
                // check.
                0 -> if (reader.peek() == JsonReader.Token.NULL) {
                    reader.skipValue()
                } else {
                    _name = reader.nextString()
                }
                1 -> if (reader.peek() == JsonReader.Token.NULL) {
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
        // Both checks run before anything is thrown, so {} reports name and color together rather
        // than stopping at the first.
        var message: StringBuilder? = null
        if (_name == null) message = message.appendMissingProperty("name")
        if (_color == null) message = message.appendMissingProperty("color")
        if (message != null) {
            throw JsonDataException(message.append(" (at path ${reader.path})").toString())
        }

        // Both slots are non-null here, since any null would have produced a message and an
        // exception above.
        return CreateTagBody(_name!!, _color!!)
    }

    override fun toJson(writer: JsonWriter, value: CreateTagBody?) {
        if (value == null) {
            writer.nullValue()
        } else {
            writer.beginObject()
            writer.name("name")
            writer.value(value.name)
            writer.name("color")
            writer.value(value.color)
            writer.endObject()
        }
    }
}
