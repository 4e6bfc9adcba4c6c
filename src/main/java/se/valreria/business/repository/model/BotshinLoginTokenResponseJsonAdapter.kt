/*
 * Converts LoginTokenResponse to and from JSON with three string properties. fromJson reads the
 * three keys in any order, ignores unknown keys, and treats a JSON null like an absent key.
 * autoStartToken and orderRef are required, and one JsonDataException names every missing one of
 * them. errorMessage is optional and is passed on as null when absent. toJson writes all three
 * keys in a fixed order.
 */
package se.valreria.business.repository.model

import jsonadapter.appendMissingProperty
import jsonadapter.NamedJsonAdapter

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/**
 * [NamedJsonAdapter] to read/write [LoginTokenResponse] as JSON.
 */
public class BotshinLoginTokenResponseJsonAdapter() :
    NamedJsonAdapter<LoginTokenResponse>("BotshinJsonAdapter(LoginTokenResponse)") {

    /**
     * Indices 0 to 2 here are matched by the when branches in fromJson, so adding or reordering
     * names means updating those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "autoStartToken",        "orderRef",        "errorMessage")

    override fun fromJson(reader: JsonReader): LoginTokenResponse? {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull()
        }

        reader.beginObject()

                    var __autoStartToken: String? = null
                    var __orderRef: String? = null
                    var __errorMessage: String? = null

        while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    -1 -> {
                            reader.skipName()
                            reader.skipValue()
                    }
                    0-> {
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.skipValue()
                    } else {
                            __autoStartToken = reader.nextString()
                    }
                }
                    1-> {
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.skipValue()
                    } else {
                            __orderRef = reader.nextString()
                    }
                }
                    2-> {
                    // Skipping a null leaves __errorMessage null, which the constructor accepts,
                    // so errorMessage never triggers the missing-property error.
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.skipValue()
                    } else {
                            __errorMessage = reader.nextString()
                    }
                }

                }
        }
        reader.endObject()

        // Collects the required properties that were absent or null
        var missingProperties: StringBuilder? = null
        // For example, a response carrying only errorMessage fails with both autoStartToken and
        // orderRef listed, followed by the reader path.
        if (__autoStartToken == null) {
            missingProperties = missingProperties.appendMissingProperty("autoStartToken")
        }
        if (__orderRef == null) {
            missingProperties = missingProperties.appendMissingProperty("orderRef")
        }

        if (missingProperties != null) {
     throw JsonDataException(missingProperties.append(" (at path ").append(reader.path).append(')').toString())
        }

        val result = LoginTokenResponse(            __autoStartToken!!,             __orderRef!!,            __errorMessage        )

        return result
    }

    override fun toJson(writer: JsonWriter, value: LoginTokenResponse?) {
        if (value == null) {
            writer.nullValue()
            return
        }
               writer.beginObject()
          writer.name("autoStartToken")

   writer.value(value.autoStartToken)
                    writer.name("orderRef")

   writer.value(value.orderRef)
                    writer.name("errorMessage")

   // A null errorMessage is passed to writer.value as null, so whether the key appears in the
   // output depends on the writer's serializeNulls setting.
   writer.value(value.errorMessage)
            writer.endObject()
    }
}
