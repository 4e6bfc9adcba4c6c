/*
 * Converts SellerTorraLorResponse to and from a JSON object with nine keys. Strings are read
 * directly. validFrom and validTill go through an Instant adapter that the Moshi instance supplies
 * for the ZonedDateTimeInstant qualifier, so that adapter sets their text format. fromJson accepts
 * keys in any order and skips unknown keys. It throws one JsonDataException listing whichever of
 * name, swishNumber, validFrom, validTo and status are missing; the other four properties are
 * optional. toJson writes all nine keys in options order.
 */
package se.valreria.business.repository.model

import jsonadapter.NamedJsonAdapter
import jsonadapter.appendMissingProperty
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import org.threeten.bp.Instant

/**
 * Same shape as TorraLorResponse but without torraLorToken-style extras: there is no
 * salesSessionToken and no sellers. validTo is read and written as "validTill".
 */
class BotshinSellerTorraLorResponseJsonAdapter(
    moshi: Moshi
) : NamedJsonAdapter<SellerTorraLorResponse>("BotshinJsonAdapter(SellerTorraLorResponse)") {

    /**
     * Fetched once per adapter instance and used for both date fields in both directions, so the
     * two dates share one format.
     */
    private val zonedDateTimeInstantInstantAdapter: JsonAdapter<Instant?> =
        moshi.adapter(Instant::class.java, ZonedDateTimeInstant::class.java)

    /**
     * A top-level null gives a null result; any other value must open an object.
     */
    override fun fromJson(jsonReader: JsonReader): SellerTorraLorResponse? {
        val nullToken = JsonReader.Token.NULL
        if (jsonReader.peek() == nullToken) {
            return jsonReader.nextNull()
        }
        var name: String? = null
        var swishNumber: String? = null
        var swishNumberName: String? = null
        var validFrom: Instant? = null
        var validTo: Instant? = null
        var status: String? = null
        var orgName: String? = null
        var orgNumber: String? = null
        var swishNumberType: String? = null
        jsonReader.beginObject()
        while (jsonReader.hasNext()) {
            // Indices follow options. With no salesSessionToken, orgName is 6, orgNumber is 7 and
            // swishNumberType is 8, unlike in the TorraLorResponse adapter.
            when (jsonReader.selectName(options)) {
                // An explicit null is skipped and keeps any earlier value, so for a required key
                // it ends up reported as missing.
                0 -> if (jsonReader.peek() == nullToken) {
                    jsonReader.skipValue()
                } else {
                    name = jsonReader.nextString()
                }
                1 -> if (jsonReader.peek() == nullToken) {
                    jsonReader.skipValue()
                } else {
                    swishNumber = jsonReader.nextString()
                }
                2 -> if (jsonReader.peek() == nullToken) {
                    jsonReader.skipValue()
                } else {
                    swishNumberName = jsonReader.nextString()
                }
                // The null token is not checked first here. The date adapter receives it, and
                // whatever that adapter returns, including null, replaces any earlier validFrom.
                3 -> validFrom = zonedDateTimeInstantInstantAdapter.fromJson(jsonReader)

                // Index 4 matches the key "validTill" and stores it into validTo. A key spelled
                // "validTo" matches nothing and is skipped, which leaves validTo missing.
                4 -> validTo = zonedDateTimeInstantInstantAdapter.fromJson(jsonReader)

                5 -> if (jsonReader.peek() == nullToken) {
                    jsonReader.skipValue()
                } else {
                    status = jsonReader.nextString()
                }
                6 -> if (jsonReader.peek() == nullToken) {
                    jsonReader.skipValue()
                } else {
                    orgName = jsonReader.nextString()
                }
                7 -> if (jsonReader.peek() == nullToken) {
                    jsonReader.skipValue()
                } else {
                    orgNumber = jsonReader.nextString()
                }
                8 -> if (jsonReader.peek() == nullToken) {
                    jsonReader.skipValue()
                } else {
                    swishNumberType = jsonReader.nextString()
                }
                -1 -> {
                    // A payload carrying salesSessionToken or sellers reaches this branch.
                    // selectName returns -1 without consuming the name, so the name and its value
                    // are both skipped.
                    jsonReader.skipName()
                    jsonReader.skipValue()
                }
            }
        }
        jsonReader.endObject()
        // Collects every missing required property into one error message
        var errorBuilder: StringBuilder? = null
        if (name == null) {
            errorBuilder = errorBuilder.appendMissingProperty("name")
        }
        if (swishNumber == null) {
            errorBuilder = errorBuilder.appendMissingProperty("swishNumber")
        }
        if (validFrom == null) {
            errorBuilder = errorBuilder.appendMissingProperty("validFrom")
        }
        // Both the property name and its JSON key are passed, because the two differ for this
        // field.
        if (validTo == null) {
            errorBuilder = errorBuilder.appendMissingProperty("validTo", "validTill")
        }
        if (status == null) {
            errorBuilder = errorBuilder.appendMissingProperty("status")
        }
        if (errorBuilder != null) {
            throw JsonDataException(errorBuilder.append(" (at path ").append(jsonReader.path).append(')').toString())
        }

        // The !! operators cannot throw after the checks above; swishNumberName, orgName,
        // orgNumber and swishNumberType stay null when absent.
        @Suppress("RemoveEmptyParenthesesFromLambdaCall", "RedundantSuppression")
        return SellerTorraLorResponse(
            name = name!!,
            swishNumber = swishNumber!!,
            swishNumberName = swishNumberName,
            validFrom = validFrom!!,
            validTo = validTo!!,
            status = status!!,
            orgName = orgName,
            orgNumber = orgNumber,
            swishNumberType = swishNumberType
        )
    }

    override fun toJson(jsonWriter: JsonWriter, sellerTorraLorResponse: SellerTorraLorResponse?) {
        if (sellerTorraLorResponse == null) {
            jsonWriter.nullValue()
            return
        }

        jsonWriter.beginObject()
        jsonWriter.name("name")
        jsonWriter.value(sellerTorraLorResponse.name)
        jsonWriter.name("swishNumber")
        jsonWriter.value(sellerTorraLorResponse.swishNumber)
        jsonWriter.name("swishNumberName")
        // Null optional strings are written as JSON null, or left out with their name when the
        // writer does not serialize nulls.
        jsonWriter.value(sellerTorraLorResponse.swishNumberName)
        jsonWriter.name("validFrom")
        zonedDateTimeInstantInstantAdapter.toJson(jsonWriter, sellerTorraLorResponse.validFrom)
        // validTo is written under "validTill", which matches what fromJson reads back.
        jsonWriter.name("validTill")
        zonedDateTimeInstantInstantAdapter.toJson(jsonWriter, sellerTorraLorResponse.validTo)
        jsonWriter.name("status")
        jsonWriter.value(sellerTorraLorResponse.status)
        jsonWriter.name("orgName")
        jsonWriter.value(sellerTorraLorResponse.orgName)
        jsonWriter.name("orgNumber")
        jsonWriter.value(sellerTorraLorResponse.orgNumber)
        jsonWriter.name("swishNumberType")
        jsonWriter.value(sellerTorraLorResponse.swishNumberType)
        jsonWriter.endObject()
    }

    companion object {
        private val options = JsonReader.Options.of(
            "name",
            "swishNumber",
            "swishNumberName",
            "validFrom",
            "validTill",
            "status",
            "orgName",
            "orgNumber",
            "swishNumberType"
        )
    }
}
