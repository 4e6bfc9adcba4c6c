/*
 * Converts CollectResponse to and from JSON, where only status is required and token, errorMessage
 * and hintCode may be absent. fromJson reads keys in any order, skips unknown keys and explicit
 * JSON nulls, and throws JsonDataException naming status when it is missing. toJson writes all
 * four keys in a fixed order.
 */
package se.valreria.business.repository.model

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import jsonadapter.NamedJsonAdapter
import jsonadapter.appendMissingProperty

class BotshinCollectResponseJsonAdapter : NamedJsonAdapter<CollectResponse?>("BotshinJsonAdapter(CollectResponse)") {
    /**
     * The indices 0 to 3 in fromJson follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "status",
            "token",
            "errorMessage",
            "hintCode")

    override fun fromJson(reader: JsonReader): CollectResponse? {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull<CollectResponse>()
        }
        reader.beginObject()
        var _status: String? = null
        var _token: String? = null
        var _errorMessage: String? = null
        var _hintCode: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null status is skipped, so {"status":null} is rejected exactly as an
                // absent status would be.
                0 -> if (reader.peek() == JsonReader.Token.NULL) {
                    reader.skipValue()
                } else {
                    _status = reader.nextString()
                }
                1 -> if (reader.peek() == JsonReader.Token.NULL) {
                    reader.skipValue()
                } else {
                    _token = reader.nextString()
                }
                2 -> if (reader.peek() == JsonReader.Token.NULL) {
                    reader.skipValue()
                } else {
                    _errorMessage = reader.nextString()
                }
                3 -> if (reader.peek() == JsonReader.Token.NULL) {
                    reader.skipValue()
                } else {
                    _hintCode = reader.nextString()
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
        // Only status is checked. For {"status":"x"} the other three fields stay null and the
        // response is still built.
        if (_status == null) message = message.appendMissingProperty("status")
        if (message != null) {
            throw JsonDataException(message.append(" (at path ${reader.path})").toString())
        }

        // The single !! applies to status alone, which the check above guarantees; the optional
        // fields pass through as nullable values.
        return CollectResponse(_status!!, _token, _errorMessage, _hintCode)
    }

    override fun toJson(writer: JsonWriter, value: CollectResponse?) {
        if (value == null) {
            writer.nullValue()
        } else {
            // Optional fields that are null are handed to writer.value as null. With Moshi's
            // default serializeNulls off, their names are omitted from the output.
            writer.beginObject()
            writer.name("status")
            writer.value(value.status)
            writer.name("token")
            writer.value(value.token)
            writer.name("errorMessage")
            writer.value(value.errorMessage)
            writer.name("hintCode")
            writer.value(value.hintCode)
            writer.endObject()
        }
    }
}
