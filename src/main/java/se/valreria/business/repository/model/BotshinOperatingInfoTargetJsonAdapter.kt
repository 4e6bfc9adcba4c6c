/*
 * Converts OperatingInfoTarget to and from a JSON object with service, provider and banks. The two
 * strings are read directly and are required. banks is an optional list of strings, read through a
 * List<String> adapter from the supplied Moshi instance. fromJson ignores unknown keys and throws
 * JsonDataException naming each missing required property, with the reader path. toJson writes all
 * three keys in a fixed order.
 */
package se.valreria.business.repository.model

import jsonadapter.appendMissingProperty
import jsonadapter.NamedJsonAdapter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * [NamedJsonAdapter] to read/write [OperatingInfoTarget] as JSON.
 */
public class BotshinOperatingInfoTargetJsonAdapter(moshi: Moshi) :
    NamedJsonAdapter<OperatingInfoTarget>("BotshinJsonAdapter(OperatingInfoTarget)") {

    /**
     * The parameterized type lets Moshi supply an adapter for the list as a whole, resolved once
     * at construction and shared by both directions.
     */
    private val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
        String::class.javaObjectType))

    private val options: JsonReader.Options = JsonReader.Options.of(
        "service",        "provider",        "banks")

    override fun fromJson(reader: JsonReader): OperatingInfoTarget? {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull()
        }

        reader.beginObject()

                    var __service: String? = null
                    var __provider: String? = null
                    var __banks: List<String>? = null

        while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    -1 -> {
                            reader.skipName()
                            reader.skipValue()
                    }
                    0-> {
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.skipValue()
                    } else {
                            __service = reader.nextString()
                    }
                }
                    1-> {
                    // A null provider is skipped, so {"service": "x", "provider": null} fails just
                    // like an object without provider.
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.skipValue()
                    } else {
                            __provider = reader.nextString()
                    }
                }
                    2-> {
                            // The list adapter also receives a JSON null for banks. Whatever it
                            // returns, including null, is stored, and banks is never checked for
                            // absence.
                            __banks = stringListAdapter.fromJson(reader)
                }

                }
        }
        reader.endObject()

        // Collects the required properties that were absent or null
        var missingProperties: StringBuilder? = null
        if (__service == null) {
            missingProperties = missingProperties.appendMissingProperty("service")
        }
        if (__provider == null) {
            missingProperties = missingProperties.appendMissingProperty("provider")
        }

        if (missingProperties != null) {
     throw JsonDataException(missingProperties.append(" (at path ").append(reader.path).append(')').toString())
        }

        // banks is passed without an assertion because the constructor accepts a null list.
        val result = OperatingInfoTarget(            __service!!,             __provider!!,            __banks        )

        return result
    }

    override fun toJson(writer: JsonWriter, value: OperatingInfoTarget?) {
        if (value == null) {
            writer.nullValue()
            return
        }
               writer.beginObject()
          writer.name("service")

   writer.value(value.service)
                    writer.name("provider")

   writer.value(value.provider)
                    writer.name("banks")

            // A null banks list is still handed to the list adapter, after its key has been
            // written.
            stringListAdapter.toJson(writer, value.banks)
            writer.endObject()
    }
}
