/*
 * Converts JSON to and from the two admin request models, InviteNewAdminRequest when adapterIndex
 * is 0 and UpdateAdminRequest otherwise. The constructor fixes the index, and the index picks the
 * key table, the adapter name, the parse branch and the write branch together. Both models share
 * one Moshi list adapter for swishNumbers. Reading collects each key into a local slot, then
 * checks required fields and throws JsonDataException naming every absent one before the model is
 * built.
 */
package adminmanagement

import jsonadapter.NamedJsonAdapter
import jsonadapter.appendMissingProperty
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

// Adapter for the admin requests; adapterIndex selects the model.
class AdminRequestJsonAdapter(
  moshi: Moshi,
  private val adapterIndex: Int,
) : NamedJsonAdapter<Any>(adapterName(adapterIndex)) {
  /**
   * selectName returns the position of a key in this table, so the key order here must match the
   * numbered branches in fromJson. For example, "ssn" is position 2 in the invite table.
   */
  private val options: JsonReader.Options = optionsFor(adapterIndex)

  /**
   * A single List<String> adapter from the supplied Moshi handles swishNumbers for both models, so
   * element parsing follows whatever that Moshi instance is configured with.
   */
  private val swishNumbersAdapter: JsonAdapter<List<String>> = moshi.adapter(
      Types.newParameterizedType(List::class.java, String::class.java),
  )

  /**
   * A top-level JSON null yields null in both branches, so a missing object does not count as
   * missing fields.
   */
  override fun fromJson(reader: JsonReader): Any? = when (adapterIndex) {
    0 -> {
      if (reader.peek() == JsonReader.Token.NULL) reader.nextNull<Any>() else {
        reader.beginObject()
        var _email: String? = null
        var _role: String? = null
        var _ssn: String? = null
        var _swishNumbers: List<String>? = null
        // A Boolean cannot use null to mean absent, so a separate flag records whether
        // sendInvitationEmail was read. A JSON null is skipped and leaves the flag false, which
        // reports the field as missing.
        var hasSendInvitationEmail = false
        var _sendInvitationEmail: Boolean = false
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
            0 -> if (reader.peek() == JsonReader.Token.NULL) reader.skipValue() else _email = reader.nextString()
            1 -> if (reader.peek() == JsonReader.Token.NULL) reader.skipValue() else _role = reader.nextString()
            2 -> if (reader.peek() == JsonReader.Token.NULL) reader.skipValue() else _ssn = reader.nextString()
            // Unlike the string fields, no null check comes first here. Whatever the list adapter
            // returns, including null, is stored, and a null result is reported as missing below.
            3 -> _swishNumbers = swishNumbersAdapter.fromJson(reader)
            4 -> {
              if (reader.peek() == JsonReader.Token.NULL) {
                reader.skipValue()
              } else {
                _sendInvitationEmail = reader.nextBoolean()
                hasSendInvitationEmail = true
              }
            }
            else -> {
              // Keys not in the table are consumed with their values, so unknown fields are
              // ignored rather than rejected.
              reader.skipName()
              reader.skipValue()
            }
          }
        }
        reader.endObject()
        // The builder stays null until a field is found absent. Because every check runs before
        // throwing, one message lists all missing fields, followed by the reader path, for example
        // "... (at path $)".
        var _missingProperties: StringBuilder? = null
        if (_email == null) {
          _missingProperties = _missingProperties.appendMissingProperty("email")
        }
        if (_role == null) {
          _missingProperties = _missingProperties.appendMissingProperty("role")
        }
        if (_ssn == null) {
          _missingProperties = _missingProperties.appendMissingProperty("ssn")
        }
        if (_swishNumbers == null) {
          _missingProperties = _missingProperties.appendMissingProperty("swishNumbers")
        }
        if (!hasSendInvitationEmail) {
          _missingProperties = _missingProperties.appendMissingProperty("sendInvitationEmail")
        }
        if (_missingProperties != null) {
          throw JsonDataException(_missingProperties.append(" (at path ").append(reader.path).append(')').toString())
        }
        InviteNewAdminRequest(
            email = _email!!,
            role = _role!!,
            ssn = _ssn!!,
            swishNumbers = _swishNumbers!!,
            sendInvitationEmail = _sendInvitationEmail,
        )
      }
    }
    else -> {
      // The update model has only swishNumbers, so its table has the single key at position 0.
      if (reader.peek() == JsonReader.Token.NULL) reader.nextNull<Any>() else {
        reader.beginObject()
        var _swishNumbers: List<String>? = null
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
            0 -> _swishNumbers = swishNumbersAdapter.fromJson(reader)
            else -> {
              reader.skipName()
              reader.skipValue()
            }
          }
        }
        reader.endObject()
        var _missingProperties: StringBuilder? = null
        if (_swishNumbers == null) {
          _missingProperties = _missingProperties.appendMissingProperty("swishNumbers")
        }
        if (_missingProperties != null) {
          throw JsonDataException(_missingProperties.append(" (at path ").append(reader.path).append(')').toString())
        }
        UpdateAdminRequest(
            swishNumbers = _swishNumbers!!,
        )
      }
    }
  }

  /**
   * The value is cast to the model that matches the index, so passing the other model type throws
   * ClassCastException. All fields are written in a fixed order, and the list goes through the
   * shared list adapter.
   */
  override fun toJson(writer: JsonWriter, value: Any?) {
    when (adapterIndex) {
      0 -> if (value == null) writer.nullValue() else {
        val value_ = value as InviteNewAdminRequest
        writer.beginObject()
        writer.name("email")
        writer.value(value_.email)
        writer.name("role")
        writer.value(value_.role)
        writer.name("ssn")
        writer.value(value_.ssn)
        writer.name("swishNumbers")
        swishNumbersAdapter.toJson(writer, value_.swishNumbers)
        writer.name("sendInvitationEmail")
        writer.value(value_.sendInvitationEmail)
        writer.endObject()
      }
      else -> if (value == null) writer.nullValue() else {
        val value_ = value as UpdateAdminRequest
        writer.beginObject()
        writer.name("swishNumbers")
        swishNumbersAdapter.toJson(writer, value_.swishNumbers)
        writer.endObject()
      }
    }
  }

  private companion object {
    /**
     * Index 1 names the update adapter and every other index the invite adapter.
     */
    fun adapterName(adapterIndex: Int) = when (adapterIndex) {
      1 -> "BotshinJsonAdapter(UpdateAdminRequest)"
      else -> "BotshinJsonAdapter(InviteNewAdminRequest)"
    }

    fun optionsFor(adapterIndex: Int) = when (adapterIndex) {
      1 -> JsonReader.Options.of("swishNumbers")
      else -> JsonReader.Options.of("email", "role", "ssn", "swishNumbers", "sendInvitationEmail")
    }
  }
}
