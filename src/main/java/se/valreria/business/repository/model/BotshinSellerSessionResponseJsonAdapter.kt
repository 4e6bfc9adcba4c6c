/*
 * Reads and writes SellerSessionResponse, an object of accessToken, refreshToken and a nested
 * torraLor object, all required. The two strings are read directly. torraLor is handed to the
 * TorraLorResponse adapter taken from the Moshi instance passed to the constructor, so that
 * adapter parses and writes the nested object. fromJson throws one JsonDataException listing every
 * missing key, and toJson writes the three keys in a fixed order.
 */
package se.valreria.business.repository.model

import jsonadapter.NamedJsonAdapter
import jsonadapter.appendMissingProperty
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BotshinSellerSessionResponseJsonAdapter(
    moshi: Moshi
) : NamedJsonAdapter<SellerSessionResponse>("BotshinJsonAdapter(SellerSessionResponse)") {

    /**
     * The nested shift is parsed by whichever adapter Moshi has registered for TorraLorResponse.
     * Its required-field rules and errors apply inside "torraLor".
     */
    private val nullableTorraLorResponseAdapter: JsonAdapter<TorraLorResponse?> =
        moshi.adapter(TorraLorResponse::class.java)

    /**
     * A top-level JSON null yields null; otherwise an object is expected.
     */
    override fun fromJson(jsonReader: JsonReader): SellerSessionResponse? {
        val nullToken = JsonReader.Token.NULL
        if (jsonReader.peek() == nullToken) {
            return jsonReader.nextNull()
        }
        var accessToken: String? = null
        var refreshToken: String? = null
        var torraLor: TorraLorResponse? = null
        jsonReader.beginObject()
        while (jsonReader.hasNext()) {
            when (jsonReader.selectName(options)) {
                // A null token is skipped and leaves accessToken unset, so a null value and an
                // absent key give the same error.
                0 -> if (jsonReader.peek() == nullToken) {
                    jsonReader.skipValue()
                } else {
                    accessToken = jsonReader.nextString()
                }
                1 -> if (jsonReader.peek() == nullToken) {
                    jsonReader.skipValue()
                } else {
                    refreshToken = jsonReader.nextString()
                }
                // Null handling here is left to the nested adapter. A null result is reported
                // below as a missing torraLor.
                2 -> torraLor = nullableTorraLorResponseAdapter.fromJson(jsonReader)

                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so the name and its value
                    // are both skipped.
                    jsonReader.skipName()
                    jsonReader.skipValue()
                }
            }
        }
        jsonReader.endObject()
        // Collects every missing required property into one error message
        var errorBuilder: StringBuilder? = null
        if (accessToken == null) {
            errorBuilder = errorBuilder.appendMissingProperty("accessToken")
        }
        if (refreshToken == null) {
            errorBuilder = errorBuilder.appendMissingProperty("refreshToken")
        }
        // Unlike the strings, torraLor takes whatever the nested adapter returns. A later
        // duplicate key whose value parses to null therefore erases an earlier object and ends up
        // here.
        if (torraLor == null) {
            errorBuilder = errorBuilder.appendMissingProperty("torraLor")
        }
        if (errorBuilder != null) {
            throw JsonDataException(errorBuilder.append(" (at path ").append(jsonReader.path).append(')').toString())
        }

        // No !! can throw here, since every required value was checked above.
        @Suppress("RemoveEmptyParenthesesFromLambdaCall", "RedundantSuppression")
        return SellerSessionResponse(
            accessToken = accessToken!!,
            refreshToken = refreshToken!!,
            torraLor = torraLor!!
        )
    }

    override fun toJson(jsonWriter: JsonWriter, sellerSessionResponse: SellerSessionResponse?) {
        if (sellerSessionResponse == null) {
            jsonWriter.nullValue()
            return
        }

        jsonWriter.beginObject()
        jsonWriter.name("accessToken")
        jsonWriter.value(sellerSessionResponse.accessToken)
        jsonWriter.name("refreshToken")
        jsonWriter.value(sellerSessionResponse.refreshToken)
        jsonWriter.name("torraLor")
        // The nested object is written through the same adapter used for reading, so its key names
        // stay consistent in both directions.
        nullableTorraLorResponseAdapter.toJson(jsonWriter, sellerSessionResponse.torraLor)
        jsonWriter.endObject()
    }

    companion object {
        private val options = JsonReader.Options.of(
            "accessToken",
            "refreshToken",
            "torraLor"
        )
    }
}
