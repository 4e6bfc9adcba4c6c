/*
 * Reads and writes SellerAuthoriseResponse as a JSON object with four required keys: accessToken,
 * refreshToken, sessionToken and sellerId. fromJson reads the keys in any order and matches each
 * name against the shared options table. It keeps each non-null value in a local, then reports
 * every absent key at once before it builds the result. toJson writes the same four keys in a
 * fixed order. The position of each name in options is the index that the when branches test, so
 * the two must change together.
 */
package se.valreria.business.repository.model

import jsonadapter.NamedJsonAdapter
import jsonadapter.appendMissingProperty
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class BotshinSellerAuthoriseResponseJsonAdapter :
    NamedJsonAdapter<SellerAuthoriseResponse>("BotshinJsonAdapter(SellerAuthoriseResponse)") {

    /**
     * A top-level JSON null gives a null result instead of an error; any other value must open an
     * object, or beginObject throws.
     */
    override fun fromJson(jsonReader: JsonReader): SellerAuthoriseResponse? {
        val nullToken = JsonReader.Token.NULL
        if (jsonReader.peek() == nullToken) {
            return jsonReader.nextNull()
        }
        var accessToken: String? = null
        var refreshToken: String? = null
        var sessionToken: String? = null
        var sellerId: Int? = null
        jsonReader.beginObject()
        while (jsonReader.hasNext()) {
            when (jsonReader.selectName(options)) {
                // An explicit null is skipped rather than stored, so it leaves the variable as it
                // was. For example, {"accessToken":"a","accessToken":null} still yields "a", while
                // a key given only as null counts as missing.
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
                2 -> if (jsonReader.peek() == nullToken) {
                    jsonReader.skipValue()
                } else {
                    sessionToken = jsonReader.nextString()
                }
                3 -> if (jsonReader.peek() == nullToken) {
                    jsonReader.skipValue()
                } else {
                    // nextInt throws for a number with a fraction or outside the Int range, such
                    // as 3.5, so that failure comes from here and not from the missing-property
                    // check.
                    sellerId = jsonReader.nextInt()
                }
                -1 -> {
                    // selectName returns -1 for a name not in options without consuming it, so the
                    // name and then its whole value must both be skipped to keep the reader in
                    // step.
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
        if (sessionToken == null) {
            errorBuilder = errorBuilder.appendMissingProperty("sessionToken")
        }
        if (sellerId == null) {
            errorBuilder = errorBuilder.appendMissingProperty("sellerId")
        }
        if (errorBuilder != null) {
            throw JsonDataException(errorBuilder.append(" (at path ").append(jsonReader.path).append(')').toString())
        }

        // None of the !! operators can throw here, because any null required value has already
        // thrown above.
        @Suppress("RemoveEmptyParenthesesFromLambdaCall", "RedundantSuppression")
        return SellerAuthoriseResponse(
            accessToken = accessToken!!,
            refreshToken = refreshToken!!,
            sessionToken = sessionToken!!,
            sellerId = sellerId!!
        )
    }

    override fun toJson(
        jsonWriter: JsonWriter,
        sellerAuthoriseResponse: SellerAuthoriseResponse?
    ) {
        if (sellerAuthoriseResponse == null) {
            jsonWriter.nullValue()
            return
        }

        jsonWriter.beginObject()
        jsonWriter.name("accessToken")
        jsonWriter.value(sellerAuthoriseResponse.accessToken)
        jsonWriter.name("refreshToken")
        jsonWriter.value(sellerAuthoriseResponse.refreshToken)
        jsonWriter.name("sessionToken")
        jsonWriter.value(sellerAuthoriseResponse.sessionToken)
        jsonWriter.name("sellerId")
        // toLong selects the writer's Long overload; every Int converts to Long exactly.
        jsonWriter.value(sellerAuthoriseResponse.sellerId.toLong())
        jsonWriter.endObject()
    }

    companion object {
        private val options = JsonReader.Options.of(
            "accessToken",
            "refreshToken",
            "sessionToken",
            "sellerId"
        )
    }
}
