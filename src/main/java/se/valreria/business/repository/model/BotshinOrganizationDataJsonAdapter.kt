/*
 * Converts OrganizationData to and from a JSON object for Moshi. fromJson walks the object once
 * and matches each key by index against the options table. It holds the values in local variables,
 * then checks the four required fields and either builds the object or throws one
 * JsonDataException naming every missing field. toJson writes all six keys in a fixed order. It
 * delegates swishNumbers to a map adapter resolved from the Moshi instance given to the
 * constructor. userEmail and userPhoneNumber are the only fields that may come out null.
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

class BotshinOrganizationDataJsonAdapter(moshi: Moshi) :
    NamedJsonAdapter<OrganizationData>("BotshinJsonAdapter(OrganizationData)") {
    /**
     * Key names for selectName. The position of each name is the index that the when in fromJson
     * matches, so reordering or inserting a name means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "organizationName",
        "organizationNumber",
        "role",
        "userEmail",
        "userPhoneNumber",
        "swishNumbers",
    )

    /**
     * Resolved once at construction, so the string-keyed swishNumbers map is always read and
     * written with whatever adapter this Moshi instance supplies for SwishNumberResponse.
     */
    private val stringSwishNumberResponseMapAdapter: JsonAdapter<Map<String, SwishNumberResponse>> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                SwishNumberResponse::class.java,
            ),
        )

    override fun fromJson(reader: JsonReader): OrganizationData? {
        // A JSON null in place of the whole object yields null rather than an exception.
        if (reader.peek() === JsonReader.Token.NULL) {
            return reader.nextNull()
        }
        var organizationName: String? = null
        var organizationNumber: String? = null
        var role: String? = null
        var userEmail: String? = null
        var userPhoneNumber: String? = null
        var swishNumbers: Map<String, SwishNumberResponse>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName consumes a matching key and returns its index. For an unknown key it
            // returns -1 and leaves the key unread, which is why that branch calls skipName before
            // skipValue.
            when (reader.selectName(options)) {
                0 ->
                    organizationName =
                        if (reader.peek() === JsonReader.Token.NULL) {
                            // An explicit null for a string field is consumed, and continue skips
                            // the assignment, so the variable keeps any earlier value. For
                            // {"role":"admin","role":null}, role stays "admin".
                            reader.skipValue()
                            continue
                        } else {
                            reader.nextString()
                        }

                1 ->
                    organizationNumber =
                        if (reader.peek() === JsonReader.Token.NULL) {
                            reader.skipValue()
                            continue
                        } else {
                            reader.nextString()
                        }

                2 ->
                    role =
                        if (reader.peek() === JsonReader.Token.NULL) {
                            reader.skipValue()
                            continue
                        } else {
                            reader.nextString()
                        }

                3 ->
                    userEmail =
                        if (reader.peek() === JsonReader.Token.NULL) {
                            reader.skipValue()
                            continue
                        } else {
                            reader.nextString()
                        }

                4 ->
                    userPhoneNumber =
                        if (reader.peek() === JsonReader.Token.NULL) {
                            reader.skipValue()
                            continue
                        } else {
                            reader.nextString()
                        }

                // The map adapter's result is assigned directly, so whatever it returns, null
                // included, replaces any earlier swishNumbers value and is then subject to the
                // required check below.
                5 -> swishNumbers = stringSwishNumberResponseMapAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Stays null while every required field is present; each missing name is appended in turn
        // so one exception reports them all. An object holding only organizationName produces a
        // single exception naming organizationNumber, role and swishNumbers.
        var result: StringBuilder? = null
        if (organizationName == null) {
            result = result.appendMissingProperty("organizationName")
        }
        if (organizationNumber == null) {
            result = result.appendMissingProperty("organizationNumber")
        }
        if (role == null) {
            result = result.appendMissingProperty("role")
        }
        if (swishNumbers == null) {
            result = result.appendMissingProperty("swishNumbers")
        }
        return if (result != null) {
            // reader.path is read after endObject, so it points at the position of the object as a
            // whole rather than at a field inside it.
            throw JsonDataException(result.append(" (at path ").append(reader.path).append(")").toString())
        } else {
            // The checks above guarantee the four asserted values are non-null, so the !! cannot
            // fail here; userEmail and userPhoneNumber pass through possibly null.
            OrganizationData(
                organizationName!!,
                organizationNumber!!,
                role!!,
                userEmail,
                userPhoneNumber,
                swishNumbers!!,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        data: OrganizationData?,
    ) {
        if (data == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("organizationName")
        writer.value(data.organizationName)
        writer.name("organizationNumber")
        writer.value(data.organizationNumber)
        writer.name("role")
        writer.value(data.role)
        // Optional values go to writer.value even when null. Moshi's writer then emits a JSON null
        // or, when it does not serialize nulls, drops the name and value together.
        writer.name("userEmail")
        writer.value(data.userEmail)
        writer.name("userPhoneNumber")
        writer.value(data.userPhoneNumber)
        writer.name("swishNumbers")
        // The nested map is written through the same adapter that reads it, so both directions use
        // one format for SwishNumberResponse.
        stringSwishNumberResponseMapAdapter.toJson(writer, data.swishNumbers)
        writer.endObject()
    }
}
