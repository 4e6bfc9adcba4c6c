/*
 * Converts JSON to and from one of three response types, picked once by the constructor's type
 * code: 0 for PerformOperationResponse, 1 for CheckRefundStatusResponse, 2 for
 * CreateRefundResponse. The options table built at construction lists the field names for that
 * type, and fromJson relies on its index order to know which local variable each matched name
 * fills. Reading accepts keys in any order, skips unknown keys and treats a JSON null like an
 * absent key. Missing required fields throw JsonDataException only after the whole object has been
 * read, and toJson writes the fields back in the same order as the options table.
 */
package adminmanagement

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import jsonadapter.appendMissingProperty
import jsonadapter.NamedJsonAdapter
import se.valreria.business.refunds.create.service.CheckRefundStatusResponse
import se.valreria.business.refunds.create.service.CreateRefundResponse

/**
 * One adapter for three responses, chosen by [type]:
 * 0 PerformOperationResponse, 1 CheckRefundStatusResponse, 2 CreateRefundResponse.
 */
internal class BotshinResponseJsonAdapter(
    val type: Int
) : NamedJsonAdapter<Any>(
    when (type) {
        1 -> "BotshinJsonAdapter(CheckRefundStatusResponse)"
        2 -> "BotshinJsonAdapter(CreateRefundResponse)"
        else -> "BotshinJsonAdapter(PerformOperationResponse)"
    }
) {
    // Built once per adapter so selectName can match names against a prepared list. selectName
    // returns a name's position in this list, or -1 for an unknown key. The branches in fromJson
    // number their cases by these positions, so reordering a list without reordering the matching
    // branches sends values into the wrong fields.
    val options: JsonReader.Options =
        when (type) {
            1 ->
                JsonReader.Options.of(
                    "refundUuid",
                    "status",
                    "errorMessage",
                    "errorCode"
                )
            // Type 2 shares autoStartToken and errorMessage with the default list, but its first
            // slot is orderRef instead of instructionUUID.
            2 ->
                JsonReader.Options.of(
                    "orderRef",
                    "autoStartToken",
                    "errorMessage"
                )
            else ->
                JsonReader.Options.of(
                    "instructionUUID",
                    "autoStartToken",
                    "errorMessage"
                )
        }

    // Returns null for a top-level JSON null and otherwise a fully built response; the declared
    // result is Any, so callers must cast it to the class that matches type.
    override fun fromJson(
        reader: JsonReader
    ): Any? =
        when (type) {
            0 -> {
                // A JSON null must be consumed with nextNull rather than only peeked, or the
                // reader would stay positioned on it.
                if (reader.peek() == JsonReader.Token.NULL) {
                    reader.nextNull<Any>()
                    null
                } else {
                    reader.beginObject()
                    var instructionUUID: String? = null
                    var autoStartToken: String? = null
                    var errorMessage: String? = null
                    // Walks every key in the object; for a repeated key the last non-null value
                    // wins, because a later null is skipped rather than assigned, e.g.
                    // {"autoStartToken":"a","autoStartToken":null} leaves autoStartToken as "a".
                    while (reader.hasNext()) {
                        when (reader.selectName(options)) {
                            0 ->
                                if (reader.peek() != JsonReader.Token.NULL)
                                    // nextString also accepts a JSON number and returns its text,
                                    // but a boolean, array or object in this position throws.
                                    instructionUUID = reader.nextString()
                                else
                                    reader.skipValue()

                            1 ->
                                if (reader.peek() != JsonReader.Token.NULL)
                                    autoStartToken = reader.nextString()
                                else
                                    reader.skipValue()

                            2 ->
                                if (reader.peek() != JsonReader.Token.NULL)
                                    errorMessage = reader.nextString()
                                else
                                    reader.skipValue()

                            -1 -> {
                                // Unknown keys are dropped: skipName then skipValue discards both
                                // the name and its whole value, including any nested objects or
                                // arrays.
                                reader.skipName()
                                reader.skipValue()
                            }
                        }
                    }
                    // endObject runs before the missing-field check, so the object is fully
                    // consumed when reader.path is read into the error text.
                    reader.endObject()
                    // Both required fields are checked before throwing, so one exception can name
                    // several missing properties, e.g. {"errorMessage":"x"} names instructionUUID
                    // and autoStartToken; whether the builder is null is the only test of whether
                    // anything is missing.
                    var missing: StringBuilder? =
                        if (instructionUUID == null)
                            null.appendMissingProperty("instructionUUID")
                        else
                            null
                    if (autoStartToken == null) {
                        missing = missing.appendMissingProperty("autoStartToken")
                    }
                    if (missing != null) {
                        throw JsonDataException(
                            missing.append(" (at path ").append(reader.path).append(')').toString()
                        )
                    }
                    // The !! operators cannot fail here, since a null in either required field
                    // already threw above; errorMessage stays optional.
                    PerformOperationResponse(
                        instructionUUID!!,
                        autoStartToken!!,
                        errorMessage
                    )
                }
            }
            1 -> {
                if (reader.peek() == JsonReader.Token.NULL) {
                    reader.nextNull<Any>()
                    null
                } else {
                    reader.beginObject()
                    var refundUuid: String? = null
                    var status: String? = null
                    var errorMessage: String? = null
                    // Only status is required for this type; refundUuid, errorMessage and
                    // errorCode may all come back null.
                    var errorCode: String? = null
                    while (reader.hasNext()) {
                        when (reader.selectName(options)) {
                            0 ->
                                if (reader.peek() != JsonReader.Token.NULL)
                                    refundUuid = reader.nextString()
                                else
                                    reader.skipValue()

                            1 ->
                                if (reader.peek() != JsonReader.Token.NULL)
                                    status = reader.nextString()
                                else
                                    reader.skipValue()

                            2 ->
                                if (reader.peek() != JsonReader.Token.NULL)
                                    errorMessage = reader.nextString()
                                else
                                    reader.skipValue()

                            3 ->
                                if (reader.peek() != JsonReader.Token.NULL)
                                    errorCode = reader.nextString()
                                else
                                    reader.skipValue()

                            -1 -> {
                                reader.skipName()
                                reader.skipValue()
                            }
                        }
                    }
                    reader.endObject()
                    // With a single required field, missing can be a val and needs no second
                    // appendMissingProperty call.
                    val missing: StringBuilder? =
                        if (status == null)
                            null.appendMissingProperty("status")
                        else
                            null
                    if (missing != null) {
                        throw JsonDataException(
                            missing.append(" (at path ").append(reader.path).append(')').toString()
                        )
                    }
                    CheckRefundStatusResponse(
                        refundUuid,
                        status!!,
                        errorMessage,
                        errorCode
                    )
                }
            }
            else -> {
                // Reached for type 2 and for any code other than 0 and 1.
                if (reader.peek() == JsonReader.Token.NULL) {
                    reader.nextNull<Any>()
                    null
                } else {
                    reader.beginObject()
                    var orderRef: String? = null
                    var autoStartToken: String? = null
                    var errorMessage: String? = null
                    while (reader.hasNext()) {
                        when (reader.selectName(options)) {
                            0 ->
                                if (reader.peek() != JsonReader.Token.NULL)
                                    orderRef = reader.nextString()
                                else
                                    reader.skipValue()

                            1 ->
                                if (reader.peek() != JsonReader.Token.NULL)
                                    autoStartToken = reader.nextString()
                                else
                                    reader.skipValue()

                            2 ->
                                if (reader.peek() != JsonReader.Token.NULL)
                                    errorMessage = reader.nextString()
                                else
                                    reader.skipValue()

                            -1 -> {
                                reader.skipName()
                                reader.skipValue()
                            }
                        }
                    }
                    reader.endObject()
                    // This is the same two-field check as type 0, with orderRef in place of
                    // instructionUUID: {"orderRef":"r"} throws naming autoStartToken.
                    var missing: StringBuilder? =
                        if (orderRef == null)
                            null.appendMissingProperty("orderRef")
                        else
                            null
                    if (autoStartToken == null) {
                        missing = missing.appendMissingProperty("autoStartToken")
                    }
                    if (missing != null) {
                        throw JsonDataException(
                            missing.append(" (at path ").append(reader.path).append(')').toString()
                        )
                    }
                    CreateRefundResponse(
                        orderRef!!,
                        autoStartToken!!,
                        errorMessage
                    )
                }
            }
        }

    // Writes the value as the class matching type; the cast throws ClassCastException if value is
    // a non-null instance of a different class, while a null value writes a JSON null.
    override fun toJson(
        writer: JsonWriter,
        value: Any?
    ) {
        when (type) {
            0 -> {
                val response = value as PerformOperationResponse?
                if (response == null) {
                    writer.nullValue()
                    return
                }
                writer.beginObject()
                // Field names are written in the order of the options table, and errorMessage is
                // written even when it is null.
                writer.name("instructionUUID")
                writer.value(response.instructionUUID)
                writer.name("autoStartToken")
                writer.value(response.autoStartToken)
                writer.name("errorMessage")
                writer.value(response.errorMessage)
                writer.endObject()
            }
            1 -> {
                val response = value as CheckRefundStatusResponse?
                if (response == null) {
                    writer.nullValue()
                    return
                }
                writer.beginObject()
                // All four fields are written, including the optional ones that may be null.
                writer.name("refundUuid")
                writer.value(response.refundUuid)
                writer.name("status")
                writer.value(response.status)
                writer.name("errorMessage")
                writer.value(response.errorMessage)
                writer.name("errorCode")
                writer.value(response.errorCode)
                writer.endObject()
            }
            else -> {
                val response = value as CreateRefundResponse?
                if (response == null) {
                    writer.nullValue()
                    return
                }
                writer.beginObject()
                writer.name("orderRef")
                writer.value(response.orderRef)
                writer.name("autoStartToken")
                writer.value(response.autoStartToken)
                writer.name("errorMessage")
                writer.value(response.errorMessage)
                writer.endObject()
            }
        }
    }
}
