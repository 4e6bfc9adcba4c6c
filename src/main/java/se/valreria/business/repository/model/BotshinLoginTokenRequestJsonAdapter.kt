/*
 * Converts LoginTokenRequest to and from a JSON object whose single property, pushId, is a
 * required string. fromJson skips unknown keys and null values, then throws JsonDataException with
 * the reader path when pushId is still absent. toJson always writes the pushId key.
 */
package se.valreria.business.repository.model

import jsonadapter.appendMissingProperty
import jsonadapter.NamedJsonAdapter

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/**
 * [NamedJsonAdapter] to read/write [LoginTokenRequest] as JSON.
 */
public class BotshinLoginTokenRequestJsonAdapter() :
    NamedJsonAdapter<LoginTokenRequest>("BotshinJsonAdapter(LoginTokenRequest)") {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "pushId")

    override fun fromJson(reader: JsonReader): LoginTokenRequest? {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull()
        }

        reader.beginObject()

                    var __pushId: String? = null

        while (reader.hasNext()) {
                // Unmatched names are not consumed by selectName, so both the name and its value
                // must be skipped.
                when (reader.selectName(options)) {
                    -1 -> {
                            reader.skipName()
                            reader.skipValue()
                    }
                    0-> {
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.skipValue()
                    } else {
                            __pushId = reader.nextString()
                    }
                }

                }
        }
        reader.endObject()

        // Collects the required properties that were absent or null
        var missingProperties: StringBuilder? = null
        // An object such as {"pushId": null} fails here just like one with no pushId key, because
        // the null was skipped above.
        if (__pushId == null) {
            missingProperties = missingProperties.appendMissingProperty("pushId")
        }

        if (missingProperties != null) {
     throw JsonDataException(missingProperties.append(" (at path ").append(reader.path).append(')').toString())
        }

        // The assertion holds because the check above throws for a null pushId.
        val result = LoginTokenRequest(            __pushId!!        )

        return result
    }

    override fun toJson(writer: JsonWriter, value: LoginTokenRequest?) {
        if (value == null) {
            writer.nullValue()
            return
        }
               writer.beginObject()
          writer.name("pushId")

   writer.value(value.pushId)
            writer.endObject()
    }
}
