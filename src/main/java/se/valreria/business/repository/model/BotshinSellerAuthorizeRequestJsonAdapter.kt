/*
 * Reads and writes SellerAuthorizeRequest, a JSON object whose four keys givenName, surname,
 * isSharedDevice and phoneNumber are all required. fromJson reads keys in any order through the
 * options table and ignores unknown keys and explicit nulls. It throws one JsonDataException that
 * covers all absent keys. toJson emits the four keys in a fixed order. The options order differs
 * from the declaration order: isSharedDevice is index 2 and phoneNumber is index 3, so the when
 * branches follow options.
 */
package se.valreria.business.repository.model

import jsonadapter.NamedJsonAdapter
import jsonadapter.appendMissingProperty
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class BotshinSellerAuthorizeRequestJsonAdapter :
    NamedJsonAdapter<SellerAuthorizeRequest>("BotshinJsonAdapter(SellerAuthorizeRequest)") {

    /**
     * A top-level JSON null returns null; any other value must begin an object.
     */
    override fun fromJson(jsonReader: JsonReader): SellerAuthorizeRequest? {
        val nullToken = JsonReader.Token.NULL
        if (jsonReader.peek() == nullToken) {
            return jsonReader.nextNull()
        }
        var givenName: String? = null
        var surname: String? = null
        var phoneNumber: String? = null
        var isSharedDevice: Boolean? = null
        jsonReader.beginObject()
        while (jsonReader.hasNext()) {
            when (jsonReader.selectName(options)) {
                // A null token is skipped, so a key given only as null is later reported as
                // missing, the same as an absent key.
                0 -> if (jsonReader.peek() == nullToken) {
                    jsonReader.skipValue()
                } else {
                    givenName = jsonReader.nextString()
                }
                1 -> if (jsonReader.peek() == nullToken) {
                    jsonReader.skipValue()
                } else {
                    surname = jsonReader.nextString()
                }
                2 -> if (jsonReader.peek() == nullToken) {
                    jsonReader.skipValue()
                } else {
                    // nextBoolean accepts only a JSON true or false, so a quoted "true" throws
                    // here.
                    isSharedDevice = jsonReader.nextBoolean()
                }
                3 -> if (jsonReader.peek() == nullToken) {
                    jsonReader.skipValue()
                } else {
                    phoneNumber = jsonReader.nextString()
                }
                -1 -> {
                    // selectName does not consume an unknown name, so both the name and its value
                    // are skipped; a payload with an extra key still parses.
                    jsonReader.skipName()
                    jsonReader.skipValue()
                }
            }
        }
        jsonReader.endObject()
        // Collects every missing required property into one error message
        var errorBuilder: StringBuilder? = null
        if (givenName == null) {
            errorBuilder = errorBuilder.appendMissingProperty("givenName")
        }
        if (surname == null) {
            errorBuilder = errorBuilder.appendMissingProperty("surname")
        }
        // These checks run in property order, not options order, and that fixes the order in which
        // missing names are passed to appendMissingProperty.
        if (isSharedDevice == null) {
            errorBuilder = errorBuilder.appendMissingProperty("isSharedDevice")
        }
        if (phoneNumber == null) {
            errorBuilder = errorBuilder.appendMissingProperty("phoneNumber")
        }
        if (errorBuilder != null) {
            throw JsonDataException(errorBuilder.append(" (at path ").append(jsonReader.path).append(')').toString())
        }

        // Every !! here follows a null check above that would already have thrown.
        @Suppress("RemoveEmptyParenthesesFromLambdaCall", "RedundantSuppression")
        return SellerAuthorizeRequest(
            givenName = givenName!!,
            surname = surname!!,
            isSharedDevice = isSharedDevice!!,
            phoneNumber = phoneNumber!!
        )
    }

    override fun toJson(
        jsonWriter: JsonWriter,
        sellerAuthorizeRequest: SellerAuthorizeRequest?
    ) {
        if (sellerAuthorizeRequest == null) {
            jsonWriter.nullValue()
            return
        }

        jsonWriter.beginObject()
        jsonWriter.name("givenName")
        jsonWriter.value(sellerAuthorizeRequest.givenName)
        jsonWriter.name("surname")
        jsonWriter.value(sellerAuthorizeRequest.surname)
        jsonWriter.name("isSharedDevice")
        // Written as a JSON boolean, which matches what fromJson expects back.
        jsonWriter.value(sellerAuthorizeRequest.isSharedDevice)
        jsonWriter.name("phoneNumber")
        jsonWriter.value(sellerAuthorizeRequest.phoneNumber)
        jsonWriter.endObject()
    }

    companion object {
        private val options = JsonReader.Options.of(
            "givenName",
            "surname",
            "isSharedDevice",
            "phoneNumber"
        )
    }
}
