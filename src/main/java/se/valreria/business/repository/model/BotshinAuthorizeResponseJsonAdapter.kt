/*
 * Converts AuthorizeResponse to and from JSON with four optional keys: accessToken, refreshToken,
 * errorMessage and user. fromJson performs no missing-property check, so an empty object {} gives
 * a response with all four fields null. The nested user object is delegated to an AdminUser
 * adapter obtained from Moshi in the constructor. That adapter decides how the nested object's own
 * fields are validated.
 */
package se.valreria.business.repository.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import jsonadapter.NamedJsonAdapter

class BotshinAuthorizeResponseJsonAdapter(moshi: Moshi) : NamedJsonAdapter<AuthorizeResponse?>("BotshinJsonAdapter(AuthorizeResponse)") {
    /**
     * Resolved once from the Moshi instance, so whichever AdminUser adapter that instance supplies
     * handles both reading and writing user.
     */
    private val adminUserAdapter: JsonAdapter<AdminUser> = moshi.adapter<AdminUser>(AdminUser::class.java)

    private val options: JsonReader.Options = JsonReader.Options.of(
            "accessToken",
            "refreshToken",
            "errorMessage",
            "user")

    override fun fromJson(reader: JsonReader): AuthorizeResponse? {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull<AuthorizeResponse>()
        }
        reader.beginObject()
        var _accessToken: String? = null
        var _refreshToken: String? = null
        var _errorMessage: String? = null
        var _user: AdminUser? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Explicit JSON nulls are skipped and leave the slot null, which is also the
                // result for an absent key.
                0 -> if (reader.peek() == JsonReader.Token.NULL) {
                    reader.skipValue()
                } else {
                    _accessToken = reader.nextString()
                }
                1 -> if (reader.peek() == JsonReader.Token.NULL) {
                    reader.skipValue()
                } else {
                    _refreshToken = reader.nextString()
                }
                2 -> if (reader.peek() == JsonReader.Token.NULL) {
                    reader.skipValue()
                } else {
                    _errorMessage = reader.nextString()
                }
                // A JSON null here is handed to the nested adapter rather than skipped, and any
                // exception it throws propagates out of this method.
                3 -> _user = adminUserAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No field is required, so any subset of the four keys produces a response.
        return AuthorizeResponse(_accessToken, _refreshToken, _errorMessage, _user)
    }

    override fun toJson(writer: JsonWriter, value: AuthorizeResponse?) {
        if (value == null) {
            writer.nullValue()
        } else {
            // String fields that are null go through writer.value as null. With Moshi's default
            // serializeNulls off, the writer drops those names, so the output may have fewer keys.
            writer.beginObject()
            writer.name("accessToken")
            writer.value(value.accessToken)
            writer.name("refreshToken")
            writer.value(value.refreshToken)
            writer.name("errorMessage")
            writer.value(value.errorMessage)
            writer.name("user")
            adminUserAdapter.toJson(writer, value.user)
            writer.endObject()
        }
    }
}
