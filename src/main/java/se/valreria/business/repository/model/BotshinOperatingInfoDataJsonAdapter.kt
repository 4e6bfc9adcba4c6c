/*
 * Converts OperatingInfoData to and from a JSON object whose four timestamp keys use snake_case.
 * Each nested value is read through an adapter obtained from the supplied Moshi instance: the
 * event type, the target, the channel list, and a TimestampInstant-qualified Instant adapter
 * shared by all timestamps. fromJson skips unknown keys and then requires id, type, target and
 * channels, throwing one JsonDataException that lists every one that is absent or null. The
 * timestamps are optional and may stay null. toJson writes all eight keys in the order of the
 * options table, sending nested values and null timestamps through the same adapters.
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

import org.threeten.bp.Instant

/**
 * [NamedJsonAdapter] to read/write [OperatingInfoData] as JSON.
 */
public class BotshinOperatingInfoDataJsonAdapter(moshi: Moshi) :
    NamedJsonAdapter<OperatingInfoData>("BotshinJsonAdapter(OperatingInfoData)") {

    private val operatingInfoEventTypeAdapter: JsonAdapter<OperatingInfoEventType> = moshi.adapter(
         OperatingInfoEventType::class.javaObjectType)

    /**
     * The timestamp adapter is looked up with the TimestampInstant qualifier, so it can differ
     * from an unqualified Instant adapter.
     */
    private val timestampInstantInstantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java, TimestampInstant::class.java)

    private val operatingInfoTargetAdapter: JsonAdapter<OperatingInfoTarget> = moshi.adapter(
         OperatingInfoTarget::class.javaObjectType)

    /**
     * Types.newParameterizedType builds the runtime type List<OperatingInfoChannel>, so Moshi
     * returns a list adapter that reads each element with whatever OperatingInfoChannel adapter it
     * has registered.
     */
    private val operatingInfoChannelListAdapter: JsonAdapter<List<OperatingInfoChannel>> = moshi.adapter(Types.newParameterizedType(
         List::class.java, OperatingInfoChannel::class.javaObjectType))

    /**
     * Each JSON key's index here picks the when branch in fromJson. starts_at, publish_at,
     * resolved_at and ends_at, at indices 2 to 5, fill startsAt, publishAt, resolvedAt and endsAt.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",        "type",        "starts_at",        "publish_at",        "resolved_at",        "ends_at",        "target",        "channels")

    override fun fromJson(reader: JsonReader): OperatingInfoData? {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull()
        }

        reader.beginObject()

                    var __id: String? = null
                    var __type: OperatingInfoEventType? = null
                    var __startsAt: Instant? = null
                    var __publishAt: Instant? = null
                    var __resolvedAt: Instant? = null
                    var __endsAt: Instant? = null
                    var __target: OperatingInfoTarget? = null
                    var __channels: List<OperatingInfoChannel>? = null

        while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    -1 -> {
                            reader.skipName()
                            reader.skipValue()
                    }
                    0-> {
                    // Only id filters JSON nulls itself. Every other value, null or not, is handed
                    // to its adapter, and the adapter's result is stored as is.
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.skipValue()
                    } else {
                            __id = reader.nextString()
                    }
                }
                    1-> {
                            __type = operatingInfoEventTypeAdapter.fromJson(reader)
                }
                    2-> {
                            // All four timestamp keys share one qualified adapter, so a change to
                            // the TimestampInstant format affects them together.
                            __startsAt = timestampInstantInstantAdapter.fromJson(reader)

                }
                    3-> {
                            __publishAt = timestampInstantInstantAdapter.fromJson(reader)

                }
                    4-> {
                            __resolvedAt = timestampInstantInstantAdapter.fromJson(reader)

                }
                    5-> {
                            __endsAt = timestampInstantInstantAdapter.fromJson(reader)

                }
                    6-> {
                            __target = operatingInfoTargetAdapter.fromJson(reader)
                }
                    7-> {
                            __channels = operatingInfoChannelListAdapter.fromJson(reader)
                }

                }
        }
        reader.endObject()

        // Collects the required properties that were absent or null
        var missingProperties: StringBuilder? = null
        // The timestamps are not checked here, so an object holding only id, type, target and
        // channels still parses, with all four timestamps null.
        if (__id == null) {
            missingProperties = missingProperties.appendMissingProperty("id")
        }
        if (__type == null) {
            missingProperties = missingProperties.appendMissingProperty("type")
        }
        if (__target == null) {
            missingProperties = missingProperties.appendMissingProperty("target")
        }
        if (__channels == null) {
            missingProperties = missingProperties.appendMissingProperty("channels")
        }

        if (missingProperties != null) {
     throw JsonDataException(missingProperties.append(" (at path ").append(reader.path).append(')').toString())
        }

        // Assertions apply only to the four checked values; the timestamps are passed through as
        // nullable.
        val result = OperatingInfoData(            __id!!,             __type!!,            __startsAt,            __publishAt,            __resolvedAt,            __endsAt,             __target!!,             __channels!!        )

        return result
    }

    override fun toJson(writer: JsonWriter, value: OperatingInfoData?) {
        if (value == null) {
            writer.nullValue()
            return
        }
               writer.beginObject()
          writer.name("id")

   writer.value(value.id)
                    writer.name("type")

            operatingInfoEventTypeAdapter.toJson(writer, value.type)
                    writer.name("starts_at")

            // The qualified adapter receives the timestamp even when it is null, so how an absent
            // timestamp is written depends on that adapter and the writer.
            timestampInstantInstantAdapter.toJson(writer, value.startsAt)
                    writer.name("publish_at")

            timestampInstantInstantAdapter.toJson(writer, value.publishAt)
                    writer.name("resolved_at")

            timestampInstantInstantAdapter.toJson(writer, value.resolvedAt)
                    writer.name("ends_at")

            timestampInstantInstantAdapter.toJson(writer, value.endsAt)
                    writer.name("target")

            operatingInfoTargetAdapter.toJson(writer, value.target)
                    writer.name("channels")

            operatingInfoChannelListAdapter.toJson(writer, value.channels)
            writer.endObject()
    }
}
