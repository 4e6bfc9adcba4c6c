/*
 * Converts SwishNumberResponse to and from JSON, treating every member as optional. The string
 * members are read with explicit nulls skipped. The authorizations list is handed to an adapter
 * obtained from the Moshi instance given to the constructor. The result is built from whatever was
 * found, with no missing-member check. toJson writes all four names and sends authorizations
 * through the same list adapter.
 */
package se.valreria.business.repository.model

import jsonadapter.NamedJsonAdapter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class BotshinSwishNumberResponseJsonAdapter(moshi: Moshi) :
    NamedJsonAdapter<SwishNumberResponse>("BotshinJsonAdapter(SwishNumberResponse)") {

    /**
     * Built once per adapter instance for List<String> and reused for both reading and writing.
     */
    private val nullableStringListAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java))

    /**
     * Indices 0 to 3 here correspond to the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "authorizations", "bank", "type")

    override fun fromJson(reader: JsonReader): SwishNumberResponse? {
        return if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull()
        } else {
            reader.beginObject()
            var name: String? = null
            var authorizations: List<String>? = null
            var bank: String? = null
            var type: String? = null

            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    -1 -> {
                        // Unknown names and their values are skipped whole.
                        reader.skipName()
                        reader.skipValue()
                    }

                    0 -> {
                        if (reader.peek() == JsonReader.Token.NULL) {
                            reader.skipValue()
                            continue
                        }
                        name = reader.nextString()
                    }

                    1 -> {
                        // Unlike the other branches there is no null check here, so the token goes
                        // straight to the list adapter and its result is stored as is.
                        authorizations = nullableStringListAdapter.fromJson(reader)
                    }

                    2 -> {
                        if (reader.peek() == JsonReader.Token.NULL) {
                            reader.skipValue()
                            continue
                        }
                        bank = reader.nextString()
                    }

                    3 -> {
                        if (reader.peek() == JsonReader.Token.NULL) {
                            reader.skipValue()
                            continue
                        }
                        type = reader.nextString()
                    }
                }
            }

            reader.endObject()
            // An absent or null name, bank or type stays null in the result instead of raising an
            // error.
            val result = SwishNumberResponse(
                name = name,
                bank = bank,
                type = type
            )
            // Without an authorizations value the constructor's default is kept
            return result.copy(authorizations = authorizations ?: result.authorizations)
        }
    }

    override fun toJson(writer: JsonWriter, response: SwishNumberResponse?) {
        if (response == null) {
            writer.nullValue()
        } else {
            writer.beginObject()
            writer.name("name")
            // A null String passed to writer.value is written as a JSON null, so every name always
            // appears in the output.
            writer.value(response.name)
            writer.name("authorizations")
            nullableStringListAdapter.toJson(writer, response.authorizations)
            writer.name("bank")
            writer.value(response.bank)
            writer.name("type")
            writer.value(response.type)
            writer.endObject()
        }
    }
}
