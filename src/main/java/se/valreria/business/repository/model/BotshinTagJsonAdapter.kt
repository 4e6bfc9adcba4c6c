/*
 * Converts Tag to and from a JSON object with the string members id, name and color. fromJson
 * fills nullable locals by option index and skips unknown names and explicit nulls. After the
 * object closes, it throws JsonDataException naming every member still unset, together with the
 * reader path. toJson writes the three members in the same order.
 */
package se.valreria.business.repository.model

import com.squareup.moshi.JsonDataException

import jsonadapter.NamedJsonAdapter
import jsonadapter.appendMissingProperty

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

internal class BotshinTagJsonAdapter : NamedJsonAdapter<Tag>("BotshinJsonAdapter(Tag)") {

    /**
     * Indices 0, 1 and 2 here match the when branches below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "name", "color")

    override fun fromJson(reader: JsonReader): Tag? {
        if (reader.peek() == JsonReader.Token.NULL) {
            // A top-level JSON null gives a null Tag.
            return reader.nextNull()
        } else {
            reader.beginObject()
            var id: String? = null
            var name: String? = null
            var color: String? = null

            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    -1 -> {
                        // Unknown names are skipped along with their values.
                        reader.skipName()
                        reader.skipValue()
                    }

                    0 -> {
                        // A null is consumed and id stays unset, so {"id":null} ends up reported
                        // as missing "id".
                        if (reader.peek() == JsonReader.Token.NULL) {
                            reader.skipValue()
                            continue
                        }
                        // nextString also accepts a number token and returns its text, so an id
                        // given as 42 becomes "42".
                        id = reader.nextString()
                    }

                    1 -> {
                        if (reader.peek() == JsonReader.Token.NULL) {
                            reader.skipValue()
                            continue
                        }
                        name = reader.nextString()
                    }

                    2 -> {
                        if (reader.peek() == JsonReader.Token.NULL) {
                            reader.skipValue()
                            continue
                        }
                        color = reader.nextString()
                    }
                }
            }

            reader.endObject()
            // For input {"id":"a"}, both "name" and "color" are appended, and one exception
            // reports both.
            var missingProperties: StringBuilder? = null
            if (id == null) {
                missingProperties = missingProperties.appendMissingProperty("id")
            }

            if (name == null) {
                missingProperties = missingProperties.appendMissingProperty("name")
            }

            if (color == null) {
                missingProperties = missingProperties.appendMissingProperty("color")
            }

            if (missingProperties != null) {
                throw JsonDataException(missingProperties.append(" (at path ").append(reader.path)
                    .append(')').toString())
            } else {
                // The !! assertions hold because every unset member was caught above.
                return Tag(
                    id = id!!,
                    name = name!!,
                    color = color!!
                )
            }
        }
    }

    override fun toJson(writer: JsonWriter, tag: Tag?) {
        if (tag == null) {
            writer.nullValue()
        } else {
            writer.beginObject()
            writer.name("id")
            writer.value(tag.id)
            writer.name("name")
            writer.value(tag.name)
            writer.name("color")
            writer.value(tag.color)
            writer.endObject()
        }
    }
}
