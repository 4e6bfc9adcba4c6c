/*
 * Converts FetchTorraLorResponse objects to and from JSON objects with Moshi's streaming reader
 * and writer. fromJson matches each key against a fixed options table, keeps values in nullable
 * locals and skips unknown keys. It then rejects the object with JsonDataException if any of the
 * five properties is absent or null, and only after that builds the result. Both timestamps go
 * through an Instant adapter taken from the Moshi instance passed to the constructor. toJson
 * writes the same five keys in a fixed order.
 */
package se.valreria.business.repository.model

import jsonadapter.appendMissingProperty
import jsonadapter.NamedJsonAdapter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import org.threeten.bp.Instant

/**
 * [NamedJsonAdapter] to read/write [FetchTorraLorResponse] as JSON.
 */
public class BotshinFetchTorraLorResponseJsonAdapter(moshi: Moshi) :
    NamedJsonAdapter<FetchTorraLorResponse>("BotshinJsonAdapter(FetchTorraLorResponse)") {

    /**
     * Resolved once from the constructor's Moshi instance and shared by both timestamps in both
     * directions, so that instance decides the timestamp format.
     */
    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(
         Instant::class.javaObjectType)


    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson depend on this order. The fifth entry is validTill, the JSON name that fills the
     * validTo value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "name",        "validFrom",        "organizationName",        "status",        "validTill")

    override fun fromJson(reader: JsonReader): FetchTorraLorResponse? {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull()
        }

        reader.beginObject()

                    var __name: String? = null
                    var __validFrom: Instant? = null
                    var __organizationName: String? = null
                    var __status: String? = null
                    var __validTo: Instant? = null

        while (reader.hasNext()) {
                // selectName returns -1 without consuming the name for keys outside the options
                // table. The name and its whole value are both skipped so the reader stays aligned
                // for the next key.
                when (reader.selectName(options)) {
                    -1 -> {
                            reader.skipName()
                            reader.skipValue()
                    }
                    0-> {
                    // A null string is skipped rather than stored. For a repeated key it keeps the
                    // earlier value, and otherwise the property counts as missing below.
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.skipValue()
                    } else {
                            __name = reader.nextString()
                    }
                }
                    1-> {
                            // Whatever the Instant adapter returns is stored as is. A null result is
                            // reported as missing below.
                            __validFrom = instantAdapter.fromJson(reader)

                }
                    2-> {
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.skipValue()
                    } else {
                            __organizationName = reader.nextString()
                    }
                }
                    3-> {
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.skipValue()
                    } else {
                            __status = reader.nextString()
                    }
                }
                    4-> {
                            __validTo = instantAdapter.fromJson(reader)
                }

                }
        }
        reader.endObject()

        // Collects the required properties that were absent or null
        var missingProperties: StringBuilder? = null
        // All five checks run before any throw, so one exception lists every absent property. For
        // example, an object holding only name and status reports validFrom, organizationName and
        // validTo.
        if (__name == null) {
            missingProperties = missingProperties.appendMissingProperty("name")
        }
        if (__validFrom == null) {
            missingProperties = missingProperties.appendMissingProperty("validFrom")
        }
        if (__organizationName == null) {
            missingProperties = missingProperties.appendMissingProperty("organizationName")
        }
        if (__status == null) {
            missingProperties = missingProperties.appendMissingProperty("status")
        }
        if (__validTo == null) {
            missingProperties = missingProperties.appendMissingProperty("validTo", "validTill")
        }

        if (missingProperties != null) {
     throw JsonDataException(missingProperties.append(" (at path ").append(reader.path).append(')').toString())
        }

        val result = FetchTorraLorResponse(            __name!!,             __validFrom!!,             __organizationName!!,             __status!!,             __validTo!!        )

        return result
    }

    override fun toJson(writer: JsonWriter, value: FetchTorraLorResponse?) {
        if (value == null) {
            writer.nullValue()
            return
        }
               writer.beginObject()
          writer.name("name")

   writer.value(value.name)
                    writer.name("validFrom")

            instantAdapter.toJson(writer, value.validFrom)
                    writer.name("organizationName")

   writer.value(value.organizationName)
                    writer.name("status")

   writer.value(value.status)
                    // The key is validTill, matching the options table, so this output reads back
                    // through fromJson.
                    writer.name("validTill")

            instantAdapter.toJson(writer, value.validTo)
            writer.endObject()
    }
}
