/*
 * Reads and writes AuthorizeRequest as a JSON object with a single required token key. Unknown
 * keys are skipped, and a token that is missing or given as JSON null makes fromJson throw
 * JsonDataException naming token and the reader path.
 */
package se.valreria.business.repository.model

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import jsonadapter.NamedJsonAdapter
import jsonadapter.appendMissingProperty

class BotshinAuthorizeRequestJsonAdapter : NamedJsonAdapter<AuthorizeRequest?>("BotshinJsonAdapter(AuthorizeRequest)") {
    private val options: JsonReader.Options = JsonReader.Options.of("token")

    override fun fromJson(reader: JsonReader): AuthorizeRequest? {
        // A JSON null as the whole value becomes a null request.
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull<AuthorizeRequest>()
        }
        reader.beginObject()
        var _token: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null is consumed without assignment, so {"token":null} fails the check below
                // just like {}.
                0 -> if (reader.peek() == JsonReader.Token.NULL) {
                    reader.skipValue()
                } else {
                    _token = reader.nextString()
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
        if (_token == null) message = message.appendMissingProperty("token")
        if (message != null) {
            throw JsonDataException(message.append(" (at path ${reader.path})").toString())
        }

        // _token is non-null here, since otherwise the exception above would have been thrown.
        return AuthorizeRequest(_token!!)
    }

    override fun toJson(writer: JsonWriter, value: AuthorizeRequest?) {
        if (value == null) {
            writer.nullValue()
        } else {
            // toJson writes only token, mirroring the one key fromJson accepts.
            writer.beginObject()
            writer.name("token")
            writer.value(value.token)
            writer.endObject()
        }
    }
}
