/*
 * Converts PaymentsHistoryResponse to and from JSON for Moshi. fromJson reads summary as a
 * string-keyed map of SummaryResponse and payments as a list of PaymentResponse, through adapters
 * resolved from the injected Moshi instance. It reads nextPageStart as a plain string and throws
 * one JsonDataException if summary or payments is absent. toJson writes the three keys in the same
 * order.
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

class BotshinPaymentsHistoryResponseJsonAdapter(moshi: Moshi) :
    NamedJsonAdapter<PaymentsHistoryResponse>("BotshinJsonAdapter(PaymentsHistoryResponse)") {
    /**
     * Branch indexes in fromJson follow this order: summary 0, payments 1, nextPageStart 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "summary",
        "payments",
        "nextPageStart",
    )

    private val stringSummaryResponseMapAdapter: JsonAdapter<Map<String, SummaryResponse>> =
        moshi.adapter(Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            SummaryResponse::class.java,
        ))

    /**
     * Each payment element is converted by whatever adapter Moshi resolves for PaymentResponse.
     */
    private val paymentResponseListAdapter: JsonAdapter<List<PaymentResponse>> =
        moshi.adapter(Types.newParameterizedType(
            List::class.java,
            PaymentResponse::class.java,
        ))

    override fun fromJson(reader: JsonReader): PaymentsHistoryResponse? {
        if (reader.peek() === JsonReader.Token.NULL) {
            // A JSON null for the whole response returns null.
            return reader.nextNull()
        }
        var summary: Map<String, SummaryResponse>? = null
        var payments: List<PaymentResponse>? = null
        var nextPageStart: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Map and list results are assigned directly, replacing any earlier value for a
                // repeated key.
                0 -> summary = stringSummaryResponseMapAdapter.fromJson(reader)
                1 -> payments = paymentResponseListAdapter.fromJson(reader)
                2 ->
                    nextPageStart =
                        if (reader.peek() === JsonReader.Token.NULL) {
                            // A null nextPageStart is skipped. Because the field is optional, it
                            // stays null and the response is still built.
                            reader.skipValue()
                            continue
                        } else {
                            reader.nextString()
                        }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {"payments":[]} throws an exception naming summary, while {"summary":{},"payments":[]}
        // succeeds with nextPageStart null.
        var result: StringBuilder? = null
        if (summary == null) {
            result = result.appendMissingProperty("summary")
        }
        if (payments == null) {
            result = result.appendMissingProperty("payments")
        }
        return if (result != null) {
            throw JsonDataException(result.append(" (at path ").append(reader.path).append(")").toString())
        } else {
            PaymentsHistoryResponse(
                summary!!,
                payments!!,
                nextPageStart,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        response: PaymentsHistoryResponse?,
    ) {
        if (response == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("summary")
        stringSummaryResponseMapAdapter.toJson(writer, response.summary)
        writer.name("payments")
        paymentResponseListAdapter.toJson(writer, response.payments)
        writer.name("nextPageStart")
        // nextPageStart may be null; the writer then emits null or omits the key, depending on
        // whether it serializes nulls.
        writer.value(response.nextPageStart)
        writer.endObject()
    }
}
