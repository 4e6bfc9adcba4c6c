/*
 * Converts SellerResponse to and from a JSON object of seven keys. fromJson reads keys in any
 * order through the options table and skips unknown keys and explicit nulls. It then throws a
 * single JsonDataException if any required key is absent. The optional strings pass through as
 * null. toJson always writes all seven names in options order, and the three optional strings may
 * be null.
 */
package se.valreria.business.repository.model

import jsonadapter.NamedJsonAdapter
import jsonadapter.appendMissingProperty
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/**
 * Adapter for SellerResponse. id, active, isSharedDevice and torraLorId are required; givenName,
 * surname and phoneNumber may be absent or null.
 */
class BotshinSellerResponseJsonAdapter :
    NamedJsonAdapter<SellerResponse>("BotshinJsonAdapter(SellerResponse)") {

    /**
     * A top-level null gives null; any other token must start an object, or beginObject throws.
     */
    override fun fromJson(jsonReader: JsonReader): SellerResponse? {
        val nullToken = JsonReader.Token.NULL
        if (jsonReader.peek() == nullToken) {
            return jsonReader.nextNull()
        }
        var id: Int? = null
        var givenName: String? = null
        var surname: String? = null
        var phoneNumber: String? = null
        var active: Boolean? = null
        var isSharedDevice: Boolean? = null
        var torraLorId: Int? = null
        jsonReader.beginObject()
        while (jsonReader.hasNext()) {
            when (jsonReader.selectName(options)) {
                // Explicit nulls are skipped. For a required key such as id, a null value is
                // reported as missing below; for givenName it simply leaves null.
                0 -> if (jsonReader.peek() == nullToken) {
                    jsonReader.skipValue()
                } else {
                    // nextInt throws when the number has a fraction or lies outside the Int range,
                    // for example 2147483648.
                    id = jsonReader.nextInt()
                }
                1 -> if (jsonReader.peek() == nullToken) {
                    jsonReader.skipValue()
                } else {
                    givenName = jsonReader.nextString()
                }
                2 -> if (jsonReader.peek() == nullToken) {
                    jsonReader.skipValue()
                } else {
                    surname = jsonReader.nextString()
                }
                // For phoneNumber, skipping a null and never seeing the key end the same way: the
                // value stays null and the seller is still built.
                3 -> if (jsonReader.peek() == nullToken) {
                    jsonReader.skipValue()
                } else {
                    phoneNumber = jsonReader.nextString()
                }
                4 -> if (jsonReader.peek() == nullToken) {
                    jsonReader.skipValue()
                } else {
                    active = jsonReader.nextBoolean()
                }
                5 -> if (jsonReader.peek() == nullToken) {
                    jsonReader.skipValue()
                } else {
                    isSharedDevice = jsonReader.nextBoolean()
                }
                6 -> if (jsonReader.peek() == nullToken) {
                    jsonReader.skipValue()
                } else {
                    torraLorId = jsonReader.nextInt()
                }
                -1 -> {
                    // selectName gives -1 without consuming an unmatched name, so the name and
                    // value are both skipped to stay in step.
                    jsonReader.skipName()
                    jsonReader.skipValue()
                }
            }
        }
        jsonReader.endObject()
        // Collects every missing required property into one error message
        var errorBuilder: StringBuilder? = null
        // Only the four required properties are checked; givenName, surname and phoneNumber may
        // stay null.
        if (id == null) {
            errorBuilder = errorBuilder.appendMissingProperty("id")
        }
        if (active == null) {
            errorBuilder = errorBuilder.appendMissingProperty("active")
        }
        if (isSharedDevice == null) {
            errorBuilder = errorBuilder.appendMissingProperty("isSharedDevice")
        }
        if (torraLorId == null) {
            errorBuilder = errorBuilder.appendMissingProperty("torraLorId")
        }
        if (errorBuilder != null) {
            throw JsonDataException(errorBuilder.append(" (at path ").append(jsonReader.path).append(')').toString())
        }

        // The !! on id, active, isSharedDevice and torraLorId cannot throw after the checks above;
        // the optional strings go in unchanged.
        @Suppress("RemoveEmptyParenthesesFromLambdaCall", "RedundantSuppression")
        return SellerResponse(
            id = id!!,
            givenName = givenName,
            surname = surname,
            phoneNumber = phoneNumber,
            active = active!!,
            isSharedDevice = isSharedDevice!!,
            torraLorId = torraLorId!!
        )
    }

    override fun toJson(
        jsonWriter: JsonWriter,
        sellerResponse: SellerResponse?
    ) {
        if (sellerResponse == null) {
            jsonWriter.nullValue()
            return
        }

        jsonWriter.beginObject()
        jsonWriter.name("id")
        // Both Int fields are widened to Long to pick the writer's numeric overload, with no loss.
        jsonWriter.value(sellerResponse.id.toLong())
        jsonWriter.name("givenName")
        // A null givenName, surname or phoneNumber is written as a JSON null, or dropped together
        // with its name if the writer does not serialize nulls.
        jsonWriter.value(sellerResponse.givenName)
        jsonWriter.name("surname")
        jsonWriter.value(sellerResponse.surname)
        jsonWriter.name("phoneNumber")
        jsonWriter.value(sellerResponse.phoneNumber)
        jsonWriter.name("active")
        jsonWriter.value(sellerResponse.active)
        jsonWriter.name("isSharedDevice")
        jsonWriter.value(sellerResponse.isSharedDevice)
        jsonWriter.name("torraLorId")
        jsonWriter.value(sellerResponse.torraLorId.toLong())
        jsonWriter.endObject()
    }

    companion object {
        private val options = JsonReader.Options.of(
            "id",
            "givenName",
            "surname",
            "phoneNumber",
            "active",
            "isSharedDevice",
            "torraLorId"
        )
    }
}
