/*
 * Converts UpdateSellerRequest to and from JSON, where only isSharedDevice is required. Three
 * string members and one boolean are read by option index, with nulls and unknown names skipped.
 * After the object closes, an absent or null isSharedDevice throws JsonDataException with the
 * reader path, while absent strings simply stay null. toJson always writes all four names, so null
 * strings appear as JSON null.
 */
package se.valreria.business.repository.model

import com.squareup.moshi.JsonDataException

import jsonadapter.NamedJsonAdapter
import jsonadapter.appendMissingProperty

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

internal class BotshinUpdateSellerRequestJsonAdapter :
    NamedJsonAdapter<UpdateSellerRequest>("BotshinJsonAdapter(UpdateSellerRequest)") {

    /**
     * The order of these names fixes the indices 0 to 3 handled by the when branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("givenName", "surname", "phoneNumber", "isSharedDevice")

    override fun fromJson(reader: JsonReader): UpdateSellerRequest? {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull()
        } else {
            reader.beginObject()
            var givenName: String? = null
            var surname: String? = null
            var phoneNumber: String? = null
            var isSharedDevice: Boolean? = null

            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    -1 -> {
                        reader.skipName()
                        // Unknown names are skipped with their values.
                        reader.skipValue()
                    }

                    0 -> {
                        // For the three string members a null is skipped and the field stays null,
                        // which the request accepts.
                        if (reader.peek() == JsonReader.Token.NULL) {
                            reader.skipValue()
                            continue
                        }
                        givenName = reader.nextString()
                    }

                    1 -> {
                        if (reader.peek() == JsonReader.Token.NULL) {
                            reader.skipValue()
                            continue
                        }
                        surname = reader.nextString()
                    }

                    2 -> {
                        if (reader.peek() == JsonReader.Token.NULL) {
                            reader.skipValue()
                            continue
                        }
                        phoneNumber = reader.nextString()
                    }

                    3 -> {
                        if (reader.peek() == JsonReader.Token.NULL) {
                            reader.skipValue()
                            continue
                        }
                        // nextBoolean needs a JSON true or false, so a string such as "true" makes
                        // it throw.
                        isSharedDevice = reader.nextBoolean()
                    }
                }
            }

            reader.endObject()
            // Only isSharedDevice is checked, so {"givenName":"A"} throws naming "isSharedDevice".
            var missingProperties: StringBuilder? = null
            if (isSharedDevice == null) {
                missingProperties = missingProperties.appendMissingProperty("isSharedDevice")
            }

            if (missingProperties != null) {
                throw JsonDataException(missingProperties.append(" (at path ").append(reader.path)
                    .append(')').toString())
            } else {
                // The string fields are passed through even when null; only isSharedDevice is
                // asserted non-null.
                return UpdateSellerRequest(
                    givenName = givenName,
                    surname = surname,
                    phoneNumber = phoneNumber,
                    isSharedDevice = isSharedDevice!!
                )
            }
        }
    }

    override fun toJson(writer: JsonWriter, request: UpdateSellerRequest?) {
        if (request == null) {
            writer.nullValue()
        } else {
            writer.beginObject()
            writer.name("givenName")
            // A null givenName is written as JSON null rather than omitted.
            writer.value(request.givenName)
            writer.name("surname")
            writer.value(request.surname)
            writer.name("phoneNumber")
            writer.value(request.phoneNumber)
            writer.name("isSharedDevice")
            writer.value(request.isSharedDevice)
            writer.endObject()
        }
    }
}
