/*
 * Converts OperatingInfoChannel to and from JSON by handing its two nested values to adapters
 * looked up from the supplied Moshi instance. fromJson reads data and name in any order and skips
 * unknown keys. It throws JsonDataException when data is absent or its adapter returns null, while
 * name may stay null. toJson writes the data key first and the name key second, each through its
 * adapter.
 */
package se.valreria.business.repository.model

import jsonadapter.appendMissingProperty
import jsonadapter.NamedJsonAdapter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [NamedJsonAdapter] to read/write [OperatingInfoChannel] as JSON.
 */
public class BotshinOperatingInfoChannelJsonAdapter(moshi: Moshi) :
    NamedJsonAdapter<OperatingInfoChannel>("BotshinJsonAdapter(OperatingInfoChannel)") {

    /**
     * Both delegate adapters are resolved once, when this adapter is constructed, and reused for
     * every read and write.
     */
    private val operatingInfoChannelDataAdapter: JsonAdapter<OperatingInfoChannelData> = moshi.adapter(
         OperatingInfoChannelData::class.javaObjectType)

    private val operatingInfoChannelNameAdapter: JsonAdapter<OperatingInfoChannelName> = moshi.adapter(
         OperatingInfoChannelName::class.javaObjectType)

    private val options: JsonReader.Options = JsonReader.Options.of(
        "data",        "name")

    override fun fromJson(reader: JsonReader): OperatingInfoChannel? {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull()
        }

        reader.beginObject()

                    var __data: OperatingInfoChannelData? = null
                    var __name: OperatingInfoChannelName? = null

        while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    -1 -> {
                            reader.skipName()
                            reader.skipValue()
                    }
                    0-> {
                            // Unlike the string branches elsewhere, JSON nulls are not filtered
                            // here. The token goes to the delegate, and a null result counts as
                            // missing data below.
                            __data = operatingInfoChannelDataAdapter.fromJson(reader)
                }
                    1-> {
                            __name = operatingInfoChannelNameAdapter.fromJson(reader)

                }

                }
        }
        reader.endObject()

        // Collects the required properties that were absent or null
        var missingProperties: StringBuilder? = null
        if (__data == null) {
            missingProperties = missingProperties.appendMissingProperty("data")
        }
        if (missingProperties != null) {
     throw JsonDataException(missingProperties.append(" (at path ").append(reader.path).append(')').toString())
        }

        // __name is passed without an assertion because the constructor accepts a null name.
        val result = OperatingInfoChannel(            __data!!,            __name        )

        return result
    }

    override fun toJson(writer: JsonWriter, value: OperatingInfoChannel?) {
        if (value == null) {
            writer.nullValue()
            return
        }
               writer.beginObject()
          writer.name("data")

            operatingInfoChannelDataAdapter.toJson(writer, value.data)
                    writer.name("name")

            operatingInfoChannelNameAdapter.toJson(writer, value.name)
            writer.endObject()
    }
}
