/*
 * Maps AppRetirementStatus to a JSON object whose keys differ from the Kotlin property names:
 * minimum_build_number feeds minVersionCode, cta_url feeds updateUrl and cta_title feeds
 * updateUrlTitle, while title and message match. fromJson collects values into local slots and
 * treats an explicit JSON null as absent. It throws a single JsonDataException listing all missing
 * fields. toJson writes the JSON names back, so both directions use the same wire format.
 */
package se.valreria.business.repository.model

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import jsonadapter.NamedJsonAdapter
import jsonadapter.appendMissingProperty

class BotshinAppRetirementStatusJsonAdapter : NamedJsonAdapter<AppRetirementStatus?>("BotshinJsonAdapter(AppRetirementStatus)") {
    /**
     * The order fixes the indices used in fromJson. These are wire names, not property names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "minimum_build_number",
            "title",
            "message",
            "cta_url",
            "cta_title")

    override fun fromJson(reader: JsonReader): AppRetirementStatus? {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull<AppRetirementStatus>()
        }
        reader.beginObject()
        // An Int slot cannot be null, so 0 would be indistinguishable from an absent key. The
        // separate flag records whether a number was actually read, so
        // {"minimum_build_number":0,...} is accepted while omitting the key is rejected.
        var _minVersionCode: Int = 0
        var _minVersionCode_set: Boolean = false
        var _title: String? = null
        var _message: String? = null
        var _updateUrl: String? = null
        var _updateUrlTitle: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> if (reader.peek() == JsonReader.Token.NULL) {
                    reader.skipValue()
                } else {
                    // nextInt throws a Moshi exception when the value is not a number that fits in
                    // an Int, for example 1.5.
                    _minVersionCode = reader.nextInt()
                    _minVersionCode_set = true
                }
                1 -> if (reader.peek() == JsonReader.Token.NULL) {
                    reader.skipValue()
                } else {
                    _title = reader.nextString()
                }
                2 -> if (reader.peek() == JsonReader.Token.NULL) {
                    reader.skipValue()
                } else {
                    _message = reader.nextString()
                }
                3 -> if (reader.peek() == JsonReader.Token.NULL) {
                    reader.skipValue()
                } else {
                    _updateUrl = reader.nextString()
                }
                4 -> if (reader.peek() == JsonReader.Token.NULL) {
                    reader.skipValue()
                } else {
                    _updateUrlTitle = reader.nextString()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        var message: StringBuilder? = null
        // The two-argument form passes both the property name and its wire key to the report.
        if (!_minVersionCode_set) message = message.appendMissingProperty("minVersionCode", "minimum_build_number")
        if (_title == null) message = message.appendMissingProperty("title")
        if (_message == null) message = message.appendMissingProperty("message")
        if (_updateUrl == null) message = message.appendMissingProperty("updateUrl", "cta_url")
        if (_updateUrlTitle == null) message = message.appendMissingProperty("updateUrlTitle", "cta_title")
        if (message != null) {
            throw JsonDataException(message.append(" (at path ${reader.path})").toString())
        }

        // _minVersionCode needs no !! because it is a plain Int; the flag check above guarantees
        // it came from the input.
        return AppRetirementStatus(_minVersionCode, _title!!, _message!!, _updateUrl!!, _updateUrlTitle!!)
    }

    override fun toJson(writer: JsonWriter, value: AppRetirementStatus?) {
        if (value == null) {
            writer.nullValue()
        } else {
            writer.beginObject()
            writer.name("minimum_build_number")
            // JsonWriter.value takes a Long for integers, so the Int is widened; every Int fits,
            // for example 120 is written as 120.
            writer.value(value.minVersionCode.toLong())
            writer.name("title")
            writer.value(value.title)
            writer.name("message")
            writer.value(value.message)
            writer.name("cta_url")
            writer.value(value.updateUrl)
            writer.name("cta_title")
            writer.value(value.updateUrlTitle)
            writer.endObject()
        }
    }
}
