/*
 * Converts PaymentResponse to and from a fifteen-key JSON object for Moshi. fromJson matches keys
 * by index against options and stores each value in a local. After endObject it collects every
 * missing required field into one JsonDataException; merchantOrderId, message,
 * originalPaymentReference, issuerName and refunds are optional. Strings are read directly, while
 * tags, timestamp and refunds go through adapters resolved once from the constructor's Moshi
 * instance, with refunds holding nested PaymentResponse values. toJson writes all fifteen keys in
 * the same order as options.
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

class BotshinPaymentResponseJsonAdapter(moshi: Moshi) :
    NamedJsonAdapter<PaymentResponse>("BotshinJsonAdapter(PaymentResponse)") {
    /**
     * The index of each name is its branch number in fromJson, from amount at 0 through refunds at
     * 14; inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "amount",
        "birPaymentReference",
        "swishPaymentReference",
        "merchantOrderId",
        "counterpartAlias",
        "counterpartName",
        "currency",
        "message",
        "originalPaymentReference",
        "paymentType",
        "tags",
        "timestamp",
        "transactionType",
        "issuerName",
        "refunds",
    )

    /**
     * tags are read as List<Any>, so each element comes back in whatever generic form Moshi's
     * adapter for Any produces rather than as a typed model.
     */
    private val anyListAdapter: JsonAdapter<List<Any>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Any::class.java,
        ),
    )

    /**
     * The lookup uses the ZonedDateTimeInstant qualifier, so only an adapter registered for that
     * qualifier serves this field, not a plain one for Instant.
     */
    private val zonedDateTimeInstantInstantAdapter: JsonAdapter<Instant> =
        moshi.adapter(
            Instant::class.java,
            ZonedDateTimeInstant::class.java,
        )

    /**
     * refunds nest PaymentResponse values inside a PaymentResponse; the element adapter is
     * whatever the Moshi lookup returns for that type.
     */
    private val paymentResponseListAdapter: JsonAdapter<List<PaymentResponse>> =
        moshi.adapter(Types.newParameterizedType(
            List::class.java,
            PaymentResponse::class.java,
        ))

    override fun fromJson(reader: JsonReader): PaymentResponse? {
        // A JSON null in place of the whole payment yields null.
        if (reader.peek() === JsonReader.Token.NULL) {
            return reader.nextNull()
        }
        var amount: String? = null
        var birPaymentReference: String? = null
        var swishPaymentReference: String? = null
        var merchantOrderId: String? = null
        var counterpartAlias: String? = null
        var counterpartName: String? = null
        var currency: String? = null
        var message: String? = null
        var originalPaymentReference: String? = null
        var paymentType: String? = null
        var tags: List<Any>? = null
        var timestamp: Instant? = null
        var transactionType: String? = null
        var issuerName: String? = null
        var refunds: List<PaymentResponse>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // In every string branch below, an explicit JSON null is consumed and continue skips
            // the assignment. A duplicated key whose later value is null therefore keeps the
            // earlier value.
            when (reader.selectName(options)) {
                0 ->
                    amount =
                        if (reader.peek() === JsonReader.Token.NULL) {
                            reader.skipValue()
                            continue
                        } else {
                            // nextString also accepts a JSON number and returns its text, so
                            // "amount": 100 becomes "100". A boolean or an object here makes the
                            // reader throw.
                            reader.nextString()
                        }

                1 ->
                    birPaymentReference =
                        if (reader.peek() === JsonReader.Token.NULL) {
                            reader.skipValue()
                            continue
                        } else {
                            reader.nextString()
                        }

                2 ->
                    swishPaymentReference =
                        if (reader.peek() === JsonReader.Token.NULL) {
                            reader.skipValue()
                            continue
                        } else {
                            reader.nextString()
                        }

                3 ->
                    merchantOrderId =
                        if (reader.peek() === JsonReader.Token.NULL) {
                            reader.skipValue()
                            continue
                        } else {
                            reader.nextString()
                        }

                4 ->
                    counterpartAlias =
                        if (reader.peek() === JsonReader.Token.NULL) {
                            reader.skipValue()
                            continue
                        } else {
                            reader.nextString()
                        }

                5 ->
                    counterpartName =
                        if (reader.peek() === JsonReader.Token.NULL) {
                            reader.skipValue()
                            continue
                        } else {
                            reader.nextString()
                        }

                6 ->
                    currency =
                        if (reader.peek() === JsonReader.Token.NULL) {
                            reader.skipValue()
                            continue
                        } else {
                            reader.nextString()
                        }

                7 ->
                    message =
                        if (reader.peek() === JsonReader.Token.NULL) {
                            reader.skipValue()
                            continue
                        } else {
                            reader.nextString()
                        }

                8 ->
                    originalPaymentReference =
                        if (reader.peek() === JsonReader.Token.NULL) {
                            reader.skipValue()
                            continue
                        } else {
                            reader.nextString()
                        }

                9 ->
                    paymentType =
                        if (reader.peek() === JsonReader.Token.NULL) {
                            reader.skipValue()
                            continue
                        } else {
                            reader.nextString()
                        }

                // The tags, timestamp and refunds branches assign the adapter's result directly,
                // so whatever those adapters return, null included, overwrites the variable. A
                // null tags or timestamp then fails the required check below.
                10 -> tags = anyListAdapter.fromJson(reader)
                // The qualified adapter decides which timestamp text is accepted; this method only
                // stores the resulting Instant.
                11 -> timestamp = zonedDateTimeInstantInstantAdapter.fromJson(reader)
                12 ->
                    transactionType =
                        if (reader.peek() === JsonReader.Token.NULL) {
                            reader.skipValue()
                            continue
                        } else {
                            reader.nextString()
                        }

                13 ->
                    issuerName =
                        if (reader.peek() === JsonReader.Token.NULL) {
                            reader.skipValue()
                            continue
                        } else {
                            reader.nextString()
                        }

                // refunds is optional, so an object without it still produces a PaymentResponse
                // with refunds null.
                14 -> refunds = paymentResponseListAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys and their values are skipped so that extra input fields are
                    // tolerated.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Ten fields are required, and each absent one appends its name. An object carrying only
        // amount throws once, listing the other nine.
        var result: StringBuilder? = null
        if (amount == null) {
            result = result.appendMissingProperty("amount")
        }
        if (birPaymentReference == null) {
            result = result.appendMissingProperty("birPaymentReference")
        }
        if (swishPaymentReference == null) {
            result = result.appendMissingProperty("swishPaymentReference")
        }
        if (counterpartAlias == null) {
            result = result.appendMissingProperty("counterpartAlias")
        }
        if (counterpartName == null) {
            result = result.appendMissingProperty("counterpartName")
        }
        if (currency == null) {
            result = result.appendMissingProperty("currency")
        }
        if (paymentType == null) {
            result = result.appendMissingProperty("paymentType")
        }
        if (tags == null) {
            result = result.appendMissingProperty("tags")
        }
        if (timestamp == null) {
            result = result.appendMissingProperty("timestamp")
        }
        if (transactionType == null) {
            result = result.appendMissingProperty("transactionType")
        }
        return if (result != null) {
            // The path is read after endObject, so it points at the payment object itself, for
            // example an element inside a refunds or payments array.
            throw JsonDataException(result.append(" (at path ").append(reader.path).append(")").toString())
        } else {
            // Only the ten checked fields are asserted with !!; the other five pass through as
            // read, possibly null.
            PaymentResponse(
                amount!!,
                birPaymentReference!!,
                swishPaymentReference!!,
                merchantOrderId,
                counterpartAlias!!,
                counterpartName!!,
                currency!!,
                message,
                originalPaymentReference,
                paymentType!!,
                tags!!,
                timestamp!!,
                transactionType!!,
                issuerName,
                refunds,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        response: PaymentResponse?,
    ) {
        if (response == null) {
            // A null payment is written as a JSON null value.
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("amount")
        writer.value(response.amount)
        writer.name("birPaymentReference")
        writer.value(response.birPaymentReference)
        writer.name("swishPaymentReference")
        writer.value(response.swishPaymentReference)
        writer.name("merchantOrderId")
        // Optional strings such as merchantOrderId go to writer.value even when null. The writer
        // then emits null, or omits the pair if it does not serialize nulls.
        writer.value(response.merchantOrderId)
        writer.name("counterpartAlias")
        writer.value(response.counterpartAlias)
        writer.name("counterpartName")
        writer.value(response.counterpartName)
        writer.name("currency")
        writer.value(response.currency)
        writer.name("message")
        writer.value(response.message)
        writer.name("originalPaymentReference")
        writer.value(response.originalPaymentReference)
        writer.name("paymentType")
        writer.value(response.paymentType)
        writer.name("tags")
        // tags, timestamp and refunds are delegated to the same adapters fromJson uses, so the
        // written timestamp has the qualified adapter's format and can be read back.
        anyListAdapter.toJson(writer, response.tags)
        writer.name("timestamp")
        zonedDateTimeInstantInstantAdapter.toJson(writer, response.timestamp)
        writer.name("transactionType")
        writer.value(response.transactionType)
        writer.name("issuerName")
        writer.value(response.issuerName)
        writer.name("refunds")
        // refunds may be null here and is handed to the list adapter as is.
        paymentResponseListAdapter.toJson(writer, response.refunds)
        writer.endObject()
    }
}
