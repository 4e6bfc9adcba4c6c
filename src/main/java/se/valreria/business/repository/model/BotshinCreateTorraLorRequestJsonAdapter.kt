/*
 * Converts CreateTorraLorRequest to and from JSON with the keys validFrom, validTill, name,
 * swishNumber and status. The first four are required strings, and any that are missing or null
 * are reported together in one JsonDataException; status is optional. fromJson builds the object
 * with the constructor's own default for status and replaces it only when the input supplied a
 * non-null status. toJson always writes all five keys.
 */
package se.valreria.business.repository.model

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import jsonadapter.NamedJsonAdapter
import jsonadapter.appendMissingProperty

class BotshinCreateTorraLorRequestJsonAdapter : NamedJsonAdapter<CreateTorraLorRequest?>("BotshinJsonAdapter(CreateTorraLorRequest)") {
    /**
     * The position of each key fixes its branch index in fromJson; status is last, at index 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "validFrom",
            "validTill",
            "name",
            "swishNumber",
            "status")

    override fun fromJson(reader: JsonReader): CreateTorraLorRequest? {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull<CreateTorraLorRequest>()
        }
        reader.beginObject()
        // validFrom and validTill are kept as raw strings; no format is checked here.
        var _validFrom: String? = null
        var _validTill: String? = null
        var _name: String? = null
        var _swishNumber: String? = null
        var _status: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> if (reader.peek() == JsonReader.Token.NULL) {
                    reader.skipValue()
                } else {
                    _validFrom = reader.nextString()
                }
                1 -> if (reader.peek() == JsonReader.Token.NULL) {
                    reader.skipValue()
                } else {
                    _validTill = reader.nextString()
                }
                2 -> if (reader.peek() == JsonReader.Token.NULL) {
                    reader.skipValue()
                } else {
                    _name = reader.nextString()
                }
                3 -> if (reader.peek() == JsonReader.Token.NULL) {
                    reader.skipValue()
                } else {
                    _swishNumber = reader.nextString()
                }
                // status follows the same null-skip rule, but unlike the other four it is not
                // checked afterwards, so a missing or null status is allowed.
                4 -> if (reader.peek() == JsonReader.Token.NULL) {
                    reader.skipValue()
                } else {
                    _status = reader.nextString()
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
        // status has no check here; its absence is handled by the copy below.
        if (_validFrom == null) message = message.appendMissingProperty("validFrom")
        if (_validTill == null) message = message.appendMissingProperty("validTill")
        if (_name == null) message = message.appendMissingProperty("name")
        if (_swishNumber == null) message = message.appendMissingProperty("swishNumber")
        if (message != null) {
            throw JsonDataException(message.append(" (at path ${reader.path})").toString())
        }
        // status is left out of the constructor call so that the class's default value for it is
        // used.
        val result = CreateTorraLorRequest(_validFrom!!, _validTill!!, _name!!, _swishNumber!!)

        // copy keeps every field and swaps status only when one was read. With "status":"x" the
        // result holds x; without the key, or with null, it keeps result.status, the constructor's
        // default.
        return result.copy(status = _status ?: result.status)
    }

    override fun toJson(writer: JsonWriter, value: CreateTorraLorRequest?) {
        if (value == null) {
            writer.nullValue()
        } else {
            writer.beginObject()
            writer.name("validFrom")
            writer.value(value.validFrom)
            writer.name("validTill")
            writer.value(value.validTill)
            writer.name("name")
            writer.value(value.name)
            writer.name("swishNumber")
            writer.value(value.swishNumber)
            // status is written even when it came from the default, so reading the output back
            // sets it explicitly.
            writer.name("status")
            writer.value(value.status)
            writer.endObject()
        }
    }
}
