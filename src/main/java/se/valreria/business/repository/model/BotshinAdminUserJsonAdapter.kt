/*
 * Converts AdminUser to and from a JSON object whose six keys match the property names. fromJson
 * reads the keys in any order into local nullable slots and treats an explicit JSON null like an
 * absent key. It then reports every required key that is still unset in one JsonDataException, and
 * only after that builds the object. The nested organizationData map goes through a Moshi map
 * adapter obtained once in the constructor. toJson writes the same six keys in a fixed order
 * through that same adapter.
 */
package se.valreria.business.repository.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import jsonadapter.NamedJsonAdapter
import jsonadapter.appendMissingProperty

class BotshinAdminUserJsonAdapter(moshi: Moshi) : NamedJsonAdapter<AdminUser?>("BotshinJsonAdapter(AdminUser)") {
    /**
     * Built once per adapter instance. Types.newParameterizedType describes Map<String,
     * OrganizationData>, so string keys map to OrganizationData values, and the same adapter
     * serves both reading and writing.
     */
    private val stringOrganizationDataMapAdapter: JsonAdapter<Map<String, OrganizationData>> =
            moshi.adapter<Map<String, OrganizationData>>(Types.newParameterizedType(MutableMap::class.java, kotlin.String::class.java,
                    OrganizationData::class.java))

    /**
     * selectName returns the position of the matched key in this list, so the indices 0 to 5 in
     * fromJson depend on this order. Reordering or inserting names must be mirrored in the when
     * branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "givenName",
            "userReference",
            "name",
            "ssn",
            "organizationData",
            "surname")

    override fun fromJson(reader: JsonReader): AdminUser? {
        // A top-level JSON null yields a null AdminUser instead of an error.
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull<AdminUser>()
        }
        reader.beginObject()
        var _givenName: String? = null
        var _userReference: String? = null
        var _name: String? = null
        var _ssn: String? = null
        var _organizationData: Map<String, OrganizationData>? = null
        var _surname: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null is consumed and the slot stays null, so it is later reported
                // exactly like a missing key. Repeated keys overwrite: for
                // {"givenName":"a","givenName":"b"} the result holds b, but a later null leaves a
                // in place.
                0 -> if (reader.peek() == JsonReader.Token.NULL) {
                    reader.skipValue()
                } else {
                    _givenName = reader.nextString()
                }
                1 -> if (reader.peek() == JsonReader.Token.NULL) {
                    reader.skipValue()
                } else {
                    _userReference = reader.nextString()
                }
                2 -> if (reader.peek() == JsonReader.Token.NULL) {
                    reader.skipValue()
                } else {
                    _name = reader.nextString()
                }
                3 -> if (reader.peek() == JsonReader.Token.NULL) {
                    reader.skipValue()
                } else {
                    _ssn = reader.nextString()
                }
                // There is no null check here: the map adapter consumes the value itself, and if
                // it yields null the field is counted as missing below.
                4 -> _organizationData = stringOrganizationDataMapAdapter.fromJson(reader)
                5 -> if (reader.peek() == JsonReader.Token.NULL) {
                    reader.skipValue()
                } else {
                    _surname = reader.nextString()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value must be skipped so the reader lands on the next
                    // key; unknown keys are ignored rather than rejected.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each absent field is passed to appendMissingProperty, whose result becomes the message,
        // so one exception can name several fields. reader.path after endObject points at the
        // object just read.
        var message: StringBuilder? = null
        if (_givenName == null) message = message.appendMissingProperty("givenName")
        if (_userReference == null) message = message.appendMissingProperty("userReference")
        if (_name == null) message = message.appendMissingProperty("name")
        if (_ssn == null) message = message.appendMissingProperty("ssn")
        if (_organizationData == null) message = message.appendMissingProperty("organizationData")
        if (_surname == null) message = message.appendMissingProperty("surname")
        if (message != null) {
            throw JsonDataException(message.append(" (at path ${reader.path})").toString())
        }

        // Every !! here is reached only after the checks above found all six slots non-null.
        return AdminUser(_givenName!!, _userReference!!, _name!!, _ssn!!, _organizationData!!, _surname!!)
    }

    override fun toJson(writer: JsonWriter, value: AdminUser?) {
        if (value == null) {
            writer.nullValue()
        } else {
            // Writes the same six keys that fromJson accepts, in a fixed order regardless of the
            // order they were read in.
            writer.beginObject()
            writer.name("givenName")
            writer.value(value.givenName)
            writer.name("userReference")
            writer.value(value.userReference)
            writer.name("name")
            writer.value(value.name)
            writer.name("ssn")
            writer.value(value.ssn)
            writer.name("organizationData")
            stringOrganizationDataMapAdapter.toJson(writer, value.organizationData)
            writer.name("surname")
            writer.value(value.surname)
            writer.endObject()
        }
    }
}
