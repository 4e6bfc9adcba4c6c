/*
 * Converts CreateTorraLorResponse to and from a JSON object whose single required key is token.
 * fromJson skips unknown keys and treats an explicit JSON null token as absent. It throws
 * JsonDataException with the reader path when token is missing. toJson writes only token.
 */
package se.valreria.business.repository.model

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import jsonadapter.NamedJsonAdapter
import jsonadapter.appendMissingProperty

class BotshinCreateTorraLorResponseJsonAdapter : NamedJsonAdapter<CreateTorraLorResponse?>("BotshinJsonAdapter(CreateTorraLorResponse)") {
    private val options: JsonReader.Options = JsonReader.Options.of(
            "token")

    override fun fromJson(reader: JsonReader): CreateTorraLorResponse? {
        // A top-level JSON null gives a null response rather than an exception.
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull<CreateTorraLorResponse>()
        }
        reader.beginObject()
        var _token: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> if (reader.peek() == JsonReader.Token.NULL) {
                    reader.skipValue()
                } else {
                    _token = reader.nextString()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Extra keys in the body are skipped name and value together, so they do not
                    // break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var message: StringBuilder? = null
        if (_token == null) message = message.appendMissingProperty("token")
        if (message != null) {
            throw JsonDataException(message.append(" (at path ${reader.path})").toString())
        }

        // Reached only with a non-null token; for {} the exception above is thrown instead.
        return CreateTorraLorResponse(_token!!)
    }

    override fun toJson(writer: JsonWriter, value: CreateTorraLorResponse?) {
        if (value == null) {
            writer.nullValue()
        } else {
            writer.beginObject()
            writer.name("token")
            writer.value(value.token)
            writer.endObject()
        }
    }
}
