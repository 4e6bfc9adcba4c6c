/*
 * Converts TorraLorResponse to and from a JSON object of eleven keys, including a nested sellers
 * array. Strings are read directly. The two dates pass through an Instant adapter chosen by the
 * ZonedDateTimeInstant qualifier, and sellers passes through a List<SellerResponse> adapter; both
 * come from the Moshi instance given to the constructor. fromJson accepts keys in any order and
 * skips unknown ones. It throws a single JsonDataException if name, swishNumber, validFrom,
 * validTo or status is missing; the remaining six may be absent. toJson writes all eleven names in
 * options order.
 */
package se.valreria.business.repository.model

import jsonadapter.NamedJsonAdapter
import jsonadapter.appendMissingProperty
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.threeten.bp.Instant

/**
 * Reads and writes TorraLorResponse. The property validTo is read from and written to the JSON
 * key "validTill".
 */
class BotshinTorraLorResponseJsonAdapter(
    moshi: Moshi
) : NamedJsonAdapter<TorraLorResponse>("BotshinJsonAdapter(TorraLorResponse)") {

    /**
     * One instance serves both validFrom and validTill, for reading and writing alike.
     */
    private val zonedDateTimeInstantInstantAdapter: JsonAdapter<Instant?> =
        moshi.adapter(Instant::class.java, ZonedDateTimeInstant::class.java)

    /**
     * Built for List<SellerResponse>. Each element is handled by the adapter Moshi holds for
     * SellerResponse, so that adapter's required-field errors surface from inside sellers.
     */
    private val nullableListOfNullableSellerResponseAdapter: JsonAdapter<List<SellerResponse?>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SellerResponse::class.java))

    /**
     * A top-level JSON null returns null; anything else must be an object.
     */
    override fun fromJson(jsonReader: JsonReader): TorraLorResponse? {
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
        var salesSessionToken: String? = null
        var orgName: String? = null
        var orgNumber: String? = null
        var sellers: List<SellerResponse?>? = null
        var swishNumberType: String? = null
        jsonReader.beginObject()
        while (jsonReader.hasNext()) {
            when (jsonReader.selectName(options)) {
                // Explicit nulls are skipped and keep earlier values; a required key present only
                // as null is reported as missing below.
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
                // The date adapter also receives null tokens, and its result, even null,
                // overwrites an earlier value for the same key.
                3 -> validFrom = zonedDateTimeInstantInstantAdapter.fromJson(jsonReader)

                4 -> validTo = zonedDateTimeInstantInstantAdapter.fromJson(jsonReader)

                5 -> if (jsonReader.peek() == nullToken) {
                    jsonReader.skipValue()
                } else {
                    status = jsonReader.nextString()
                }
                6 -> if (jsonReader.peek() == nullToken) {
                    jsonReader.skipValue()
                } else {
                    // salesSessionToken is optional: it is read as a plain string and is not
                    // checked below.
                    salesSessionToken = jsonReader.nextString()
                }
                7 -> if (jsonReader.peek() == nullToken) {
                    jsonReader.skipValue()
                } else {
                    orgName = jsonReader.nextString()
                }
                8 -> if (jsonReader.peek() == nullToken) {
                    jsonReader.skipValue()
                } else {
                    orgNumber = jsonReader.nextString()
                }
                // When sellers is absent, it stays null. Otherwise the list and its elements are
                // passed on exactly as the list adapter returns them.
                9 -> sellers = nullableListOfNullableSellerResponseAdapter.fromJson(jsonReader)

                10 -> if (jsonReader.peek() == nullToken) {
                    jsonReader.skipValue()
                } else {
                    swishNumberType = jsonReader.nextString()
                }
                -1 -> {
                    // selectName leaves an unmatched name unread, so the name and its value are
                    // both skipped.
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
        // The JSON key for validTo differs from its property name, so both are passed when it is
        // missing.
        if (validTo == null) {
            errorBuilder = errorBuilder.appendMissingProperty("validTo", "validTill")
        }
        if (status == null) {
            errorBuilder = errorBuilder.appendMissingProperty("status")
        }
        if (errorBuilder != null) {
            throw JsonDataException(errorBuilder.append(" (at path ").append(jsonReader.path).append(')').toString())
        }

        // No !! here can throw, since every required value was checked above; optional values go
        // through, possibly null.
        @Suppress("RemoveEmptyParenthesesFromLambdaCall", "RedundantSuppression")
        return TorraLorResponse(
            name = name!!,
            swishNumber = swishNumber!!,
            swishNumberName = swishNumberName,
            validFrom = validFrom!!,
            validTo = validTo!!,
            status = status!!,
            salesSessionToken = salesSessionToken,
            orgName = orgName,
            orgNumber = orgNumber,
            sellers = sellers as List<SellerResponse>?,
            swishNumberType = swishNumberType
        )
    }

    override fun toJson(jsonWriter: JsonWriter, torraLorResponse: TorraLorResponse?) {
        if (torraLorResponse == null) {
            jsonWriter.nullValue()
            return
        }

        jsonWriter.beginObject()
        jsonWriter.name("name")
        jsonWriter.value(torraLorResponse.name)
        jsonWriter.name("swishNumber")
        jsonWriter.value(torraLorResponse.swishNumber)
        jsonWriter.name("swishNumberName")
        jsonWriter.value(torraLorResponse.swishNumberName)
        jsonWriter.name("validFrom")
        zonedDateTimeInstantInstantAdapter.toJson(jsonWriter, torraLorResponse.validFrom)
        // Written under "validTill" to match the key that fromJson reads.
        jsonWriter.name("validTill")
        zonedDateTimeInstantInstantAdapter.toJson(jsonWriter, torraLorResponse.validTo)
        jsonWriter.name("status")
        jsonWriter.value(torraLorResponse.status)
        jsonWriter.name("salesSessionToken")
        jsonWriter.value(torraLorResponse.salesSessionToken)
        jsonWriter.name("orgName")
        jsonWriter.value(torraLorResponse.orgName)
        jsonWriter.name("orgNumber")
        jsonWriter.value(torraLorResponse.orgNumber)
        jsonWriter.name("sellers")
        // Sellers go out through the same list adapter used for reading, so each element uses the
        // SellerResponse adapter's key names.
        nullableListOfNullableSellerResponseAdapter.toJson(jsonWriter, torraLorResponse.sellers)
        jsonWriter.name("swishNumberType")
        jsonWriter.value(torraLorResponse.swishNumberType)
        jsonWriter.endObject()
    }

    companion object {
        /**
         * A name's position in this list is the index tested in the when of fromJson. Inserting a
         * name shifts every later branch; this is why orgName is 7 here but 6 in the
         * SellerTorraLorResponse adapter.
         */
        private val options = JsonReader.Options.of(
            "name",
            "swishNumber",
            "swishNumberName",
            "validFrom",
            "validTill",
            "status",
            "salesSessionToken",
            "orgName",
            "orgNumber",
            "sellers",
            "swishNumberType"
        )
    }
}
