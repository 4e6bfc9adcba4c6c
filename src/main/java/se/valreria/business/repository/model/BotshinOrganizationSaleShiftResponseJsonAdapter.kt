/*
 * Converts OrganizationSaleShiftResponse to and from JSON for Moshi in a single pass over the
 * object. Keys are matched by index against options, values are held in locals, and any absent
 * field is reported in one JsonDataException after the object closes. telvaNo holds a list of
 * TorraLorResponse items, handled by a list adapter resolved from the injected Moshi instance. The
 * two string fields are read and written directly.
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

/**
 * Reads and writes OrganizationSaleShiftResponse. orgNumber, orgName and telvaNo are all
 * required.
 */
class BotshinOrganizationSaleShiftResponseJsonAdapter(moshi: Moshi) :
    NamedJsonAdapter<OrganizationSaleShiftResponse>("BotshinJsonAdapter(OrganizationSaleShiftResponse)") {
    /**
     * Index order here must match the when branches in fromJson: 0 is orgNumber, 1 is orgName, 2
     * is telvaNo.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "orgNumber",
        "orgName",
        "telvaNo",
    )

    private val torraLorResponseListAdapter: JsonAdapter<List<TorraLorResponse>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                TorraLorResponse::class.java,
            ),
        )

    override fun fromJson(reader: JsonReader): OrganizationSaleShiftResponse? {
        // A JSON null in place of the object returns null instead of failing.
        if (reader.peek() === JsonReader.Token.NULL) {
            return reader.nextNull()
        }
        var orgNumber: String? = null
        var orgName: String? = null
        var telvaNo: List<TorraLorResponse>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    orgNumber =
                        if (reader.peek() === JsonReader.Token.NULL) {
                            // A JSON null is consumed without assignment, so orgNumber keeps any
                            // earlier value, or stays null and later fails the required check.
                            reader.skipValue()
                            continue
                        } else {
                            reader.nextString()
                        }

                1 ->
                    orgName =
                        if (reader.peek() === JsonReader.Token.NULL) {
                            reader.skipValue()
                            continue
                        } else {
                            reader.nextString()
                        }

                // The list adapter consumes the whole array, and its return value replaces telvaNo
                // outright, null included.
                2 -> telvaNo = torraLorResponseListAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are dropped together with their values, so extra fields in the
                    // input do not cause errors.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each missing required field appends its name here. For example, {"orgName":"A"} yields
        // one exception naming both orgNumber and telvaNo.
        var result: StringBuilder? = null
        if (orgNumber == null) {
            result = result.appendMissingProperty("orgNumber")
        }
        if (orgName == null) {
            result = result.appendMissingProperty("orgName")
        }
        if (telvaNo == null) {
            result = result.appendMissingProperty("telvaNo")
        }
        return if (result != null) {
            // The path is taken after endObject, so it locates this object within the enclosing
            // document.
            throw JsonDataException(result.append(" (at path ").append(reader.path).append(")").toString())
        } else {
            OrganizationSaleShiftResponse(
                orgNumber!!,
                orgName!!,
                telvaNo!!,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        response: OrganizationSaleShiftResponse?,
    ) {
        if (response == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("orgNumber")
        writer.value(response.orgNumber)
        writer.name("orgName")
        writer.value(response.orgName)
        writer.name("telvaNo")
        // telvaNo goes through the same list adapter used for reading, so each TorraLorResponse is
        // written by Moshi's adapter for that type.
        torraLorResponseListAdapter.toJson(writer, response.telvaNo)
        writer.endObject()
    }
}
