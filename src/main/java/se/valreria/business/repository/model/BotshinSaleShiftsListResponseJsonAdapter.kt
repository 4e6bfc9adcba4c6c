/*
 * Converts SaleShiftsListResponse, a wrapper around a list of OrganizationSaleShiftResponse, to
 * and from a single-key JSON object for Moshi. The list elements are delegated to the adapter
 * Moshi resolves for that type.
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
 * Reads and writes SaleShiftsListResponse. Its only field, telvaNoList, is required.
 */
class BotshinSaleShiftsListResponseJsonAdapter(moshi: Moshi) :
    NamedJsonAdapter<SaleShiftsListResponse>("BotshinJsonAdapter(SaleShiftsListResponse)") {
    /**
     * Only telvaNoList is recognized, so selectName returns 0 for it and -1 for every other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "telvaNoList",
    )

    /**
     * List elements are read and written by the adapter Moshi resolves for
     * OrganizationSaleShiftResponse.
     */
    private val organizationSaleShiftResponseListAdapter: JsonAdapter<List<OrganizationSaleShiftResponse>> =
        moshi.adapter(Types.newParameterizedType(
            List::class.java,
            OrganizationSaleShiftResponse::class.java,
        ))

    override fun fromJson(reader: JsonReader): SaleShiftsListResponse? {
        // A JSON null in place of the object returns null.
        if (reader.peek() === JsonReader.Token.NULL) {
            return reader.nextNull()
        }
        var telvaNoList: List<OrganizationSaleShiftResponse>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty array yields an empty list and passes the required check below; the
                // adapter's result replaces any earlier value.
                0 -> telvaNoList = organizationSaleShiftResponseListAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are skipped with their values.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var result: StringBuilder? = null
        // An object without telvaNoList throws instead of producing an empty list.
        if (telvaNoList == null) {
            result = result.appendMissingProperty("telvaNoList")
        }
        return if (result != null) {
            // The path is read after endObject, so the message points at this object's position in
            // the document.
            throw JsonDataException(result.append(" (at path ").append(reader.path).append(")").toString())
        } else {
            SaleShiftsListResponse(
                telvaNoList!!,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        response: SaleShiftsListResponse?,
    ) {
        if (response == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("telvaNoList")
        // The list is written under the same key it is read from, so toJson output can be read
        // back by fromJson.
        organizationSaleShiftResponseListAdapter.toJson(writer, response.telvaNoList)
        writer.endObject()
    }
}
