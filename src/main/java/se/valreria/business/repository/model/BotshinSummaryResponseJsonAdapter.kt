/*
 * Converts SummaryResponse to and from a four-member JSON object using Moshi's streaming reader
 * and writer. fromJson reads each name into a nullable local and skips unknown names and explicit
 * nulls. Once the object is closed, it throws JsonDataException listing every member still unset,
 * together with the reader path. toJson writes the same four names in a fixed order. The position
 * of each name in the options table decides which when branch handles it, so the table and the
 * branches must change together.
 */
package se.valreria.business.repository.model

import com.squareup.moshi.JsonDataException

import jsonadapter.NamedJsonAdapter
import jsonadapter.appendMissingProperty

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

internal class BotshinSummaryResponseJsonAdapter : NamedJsonAdapter<SummaryResponse>("BotshinJsonAdapter(SummaryResponse)") {

    /**
     * Each name's position is the index that selectName returns, from 0 for "count" to 3 for
     * "refundSum"; -1 means the name is not in the table.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("count", "sum", "refundCount", "refundSum")

    override fun fromJson(reader: JsonReader): SummaryResponse? {
        // A top-level JSON null gives a null result instead of an object.
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull()
        } else {
            reader.beginObject()
            var count: Int? = null
            var `sum`: String? = null
            var refundCount: Int? = null
            var refundSum: String? = null

            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    -1 -> {
                        // For an unknown name, both the name and its value are skipped, so the
                        // next iteration starts at the following member.
                        reader.skipName()
                        reader.skipValue()
                    }

                    0 -> {
                        // An explicit null is consumed and the local stays null, so {"count":null}
                        // is later reported as missing "count".
                        if (reader.peek() == JsonReader.Token.NULL) {
                            reader.skipValue()
                            continue
                        }
                        // nextInt throws when the value cannot be read as an int, for example 1.5.
                        count = reader.nextInt()
                    }

                    1 -> {
                        if (reader.peek() == JsonReader.Token.NULL) {
                            reader.skipValue()
                            continue
                        }
                        `sum` = reader.nextString()
                    }

                    2 -> {
                        if (reader.peek() == JsonReader.Token.NULL) {
                            reader.skipValue()
                            continue
                        }
                        refundCount = reader.nextInt()
                    }

                    3 -> {
                        if (reader.peek() == JsonReader.Token.NULL) {
                            reader.skipValue()
                            continue
                        }
                        refundSum = reader.nextString()
                    }
                }
            }

            // The missing-member check below runs only after the whole object has been read.
            reader.endObject()
            // Every absent member is appended here, so with "sum" and "refundSum" absent a single
            // exception names both.
            var missingProperties: StringBuilder? = null
            if (count == null) {
                missingProperties = missingProperties.appendMissingProperty("count")
            }

            if (`sum` == null) {
                missingProperties = missingProperties.appendMissingProperty("sum")
            }

            if (refundCount == null) {
                missingProperties = missingProperties.appendMissingProperty("refundCount")
            }

            if (refundSum == null) {
                missingProperties = missingProperties.appendMissingProperty("refundSum")
            }

            if (missingProperties != null) {
                // The message ends with " (at path ", then the reader's path, then ")".
                throw JsonDataException(missingProperties.append(" (at path ").append(reader.path)
                    .append(')').toString())
            } else {
                // The !! assertions cannot fail here because every null case has already been
                // collected above.
                return SummaryResponse(
                    count = count!!,
                    `sum` = `sum`!!,
                    refundCount = refundCount!!,
                    refundSum = refundSum!!
                )
            }
        }
    }

    override fun toJson(writer: JsonWriter, response: SummaryResponse?) {
        if (response == null) {
            writer.nullValue()
        } else {
            writer.beginObject()
            writer.name("count")
            // The Int is widened to Long for JsonWriter.value, so the number written is unchanged.
            writer.value(response.count.toLong())
            writer.name("sum")
            writer.value(response.`sum`)
            writer.name("refundCount")
            writer.value(response.refundCount.toLong())
            writer.name("refundSum")
            writer.value(response.refundSum)
            writer.endObject()
        }
    }
}
