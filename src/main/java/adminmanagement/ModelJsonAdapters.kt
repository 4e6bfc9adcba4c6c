/*
 * Maps JSON to and from six unrelated models, chosen by adapterIndex: 0 ApiErrorBody, 1
 * OperationStatus, 2 SwishNumberData, 3 DordaVexSettingsViewModel.PuckData, 4 SessionSettings and
 * 5 CreateRefundBody. The index is fixed at construction and selects a matching key table, adapter
 * name, parse branch and write branch. Each parse branch reads known keys into locals and skips
 * unknown ones. It then either fills gaps with defaults (ApiErrorBody, SessionSettings, the refund
 * message) or throws JsonDataException listing the absent required keys. Writing casts the value
 * to the indexed model and emits every field in a fixed order.
 */
package adminmanagement

import jsonadapter.NamedJsonAdapter
import jsonadapter.appendMissingProperty
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import se.valreria.business.dordavex.settings.DordaVexSettingsViewModel
import se.valreria.business.refunds.create.service.CreateRefundBody
import sessionstore.SessionSettings

// Several model adapters share this class; adapterIndex selects the model.
class ModelJsonAdapters(
  private val adapterIndex: Int,
) : NamedJsonAdapter<Any>(adapterName(adapterIndex)) {
  /**
   * The table is chosen once from adapterIndex. Its key positions must line up with the numbered
   * branches in the matching fromJson case, because selectName returns that position or -1 for an
   * unknown key.
   */
  private val options: JsonReader.Options = optionsFor(adapterIndex)

  /**
   * Each branch returns null for a top-level JSON null instead of reading an object.
   */
  override fun fromJson(reader: JsonReader): Any? = when (adapterIndex) {
    0 -> {
      if (reader.peek() == JsonReader.Token.NULL) reader.nextNull<Any>() else {
        reader.beginObject()
        // The has flags separate a key that is absent from a key that is present with null. In
        // both cases the value local stays null.
        var hasErrorCode = false
        var hasErrorMessage = false
        var hasAdditionalInformation = false
        var errorCode: String? = null
        var errorMessage: String? = null
        var additionalInformation: String? = null
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
            0 -> {
              hasErrorCode = true
              if (reader.peek() == JsonReader.Token.NULL) reader.skipValue() else errorCode = reader.nextString()
            }
            1 -> {
              hasErrorMessage = true
              if (reader.peek() == JsonReader.Token.NULL) reader.skipValue() else errorMessage = reader.nextString()
            }
            2 -> {
              hasAdditionalInformation = true
              if (reader.peek() == JsonReader.Token.NULL) reader.skipValue() else additionalInformation = reader.nextString()
            }
            else -> {
              reader.skipName()
              reader.skipValue()
            }
          }
        }
        reader.endObject()
        // A default instance from the no-argument constructor supplies errorCode and errorMessage
        // only when their keys are absent. For example, {"errorCode":null} gives a null errorCode,
        // while {} gives the default. A later duplicate key holding null does not clear an earlier
        // string, because null values are skipped.
        val defaults = ApiErrorBody()
        ApiErrorBody(
            errorCode = if (hasErrorCode) errorCode else defaults.errorCode,
            errorMessage = if (hasErrorMessage) errorMessage else defaults.errorMessage,
            additionalInformation = if (hasAdditionalInformation) additionalInformation else null,
        )
      }
    }
    // OperationStatus requires operation, status and userReference. errorMessage and errorCode may
    // be absent or null.
    1 -> {
      if (reader.peek() == JsonReader.Token.NULL) reader.nextNull<Any>() else {
        reader.beginObject()
        var _operation: String? = null
        var _status: String? = null
        var _errorMessage: String? = null
        var _errorCode: String? = null
        var _userReference: String? = null
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
            0 -> if (reader.peek() == JsonReader.Token.NULL) reader.skipValue() else _operation = reader.nextString()
            1 -> if (reader.peek() == JsonReader.Token.NULL) reader.skipValue() else _status = reader.nextString()
            2 -> if (reader.peek() == JsonReader.Token.NULL) reader.skipValue() else _errorMessage = reader.nextString()
            3 -> if (reader.peek() == JsonReader.Token.NULL) reader.skipValue() else _errorCode = reader.nextString()
            4 -> if (reader.peek() == JsonReader.Token.NULL) reader.skipValue() else _userReference = reader.nextString()
            else -> {
              reader.skipName()
              reader.skipValue()
            }
          }
        }
        reader.endObject()
        // Every required key is checked before throwing, so one exception names all of them
        // together with the reader path.
        var _missingProperties: StringBuilder? = null
        if (_operation == null) {
          _missingProperties = _missingProperties.appendMissingProperty("operation")
        }
        if (_status == null) {
          _missingProperties = _missingProperties.appendMissingProperty("status")
        }
        if (_userReference == null) {
          _missingProperties = _missingProperties.appendMissingProperty("userReference")
        }
        if (_missingProperties != null) {
          throw JsonDataException(_missingProperties.append(" (at path ").append(reader.path).append(')').toString())
        }
        OperationStatus(
            operation = _operation!!,
            status = _status!!,
            errorMessage = _errorMessage,
            errorCode = _errorCode,
            userReference = _userReference!!,
        )
      }
    }
    // In SwishNumberData only role is required. name and type pass through as null when absent.
    2 -> {
      if (reader.peek() == JsonReader.Token.NULL) reader.nextNull<Any>() else {
        reader.beginObject()
        var _name: String? = null
        var _role: String? = null
        var _type: String? = null
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
            0 -> if (reader.peek() == JsonReader.Token.NULL) reader.skipValue() else _name = reader.nextString()
            1 -> if (reader.peek() == JsonReader.Token.NULL) reader.skipValue() else _role = reader.nextString()
            2 -> if (reader.peek() == JsonReader.Token.NULL) reader.skipValue() else _type = reader.nextString()
            else -> {
              reader.skipName()
              reader.skipValue()
            }
          }
        }
        reader.endObject()
        var _missingProperties: StringBuilder? = null
        if (_role == null) {
          _missingProperties = _missingProperties.appendMissingProperty("role")
        }
        if (_missingProperties != null) {
          throw JsonDataException(_missingProperties.append(" (at path ").append(reader.path).append(')').toString())
        }
        SwishNumberData(
            name = _name,
            role = _role!!,
            type = _type,
        )
      }
    }
    // PuckData is stored under the upper-case JSON keys "MAC", "NAME" and "Type". The locals and
    // the constructor use the lower-case property names.
    3 -> {
      if (reader.peek() == JsonReader.Token.NULL) reader.nextNull<Any>() else {
        reader.beginObject()
        var _mac: String? = null
        var _name: String? = null
        var _type: String? = null
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
            0 -> if (reader.peek() == JsonReader.Token.NULL) reader.skipValue() else _mac = reader.nextString()
            1 -> if (reader.peek() == JsonReader.Token.NULL) reader.skipValue() else _name = reader.nextString()
            2 -> if (reader.peek() == JsonReader.Token.NULL) reader.skipValue() else _type = reader.nextString()
            else -> {
              reader.skipName()
              reader.skipValue()
            }
          }
        }
        reader.endObject()
        var _missingProperties: StringBuilder? = null
        if (_mac == null) {
          // Here each missing-property call passes both the property name and its JSON key,
          // because the two differ in this model.
          _missingProperties = _missingProperties.appendMissingProperty("mac", "MAC")
        }
        if (_name == null) {
          _missingProperties = _missingProperties.appendMissingProperty("name", "NAME")
        }
        if (_type == null) {
          _missingProperties = _missingProperties.appendMissingProperty("type", "Type")
        }
        if (_missingProperties != null) {
          throw JsonDataException(_missingProperties.append(" (at path ").append(reader.path).append(')').toString())
        }
        DordaVexSettingsViewModel.PuckData(
            mac = _mac!!,
            name = _name!!,
            type = _type!!,
        )
      }
    }
    // A refresh token that is absent and one that is explicitly null both produce null, so a JSON
    // object with no keys still builds a SessionSettings.
    4 -> {
      if (reader.peek() == JsonReader.Token.NULL) reader.nextNull<Any>() else {
        reader.beginObject()
        var hasRefreshToken = false
        var refreshToken: String? = null
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
            0 -> {
              hasRefreshToken = true
              if (reader.peek() == JsonReader.Token.NULL) reader.skipValue() else refreshToken = reader.nextString()
            }
            else -> {
              reader.skipName()
              reader.skipValue()
            }
          }
        }
        reader.endObject()
        SessionSettings(
            refreshToken = if (hasRefreshToken) refreshToken else null,
        )
      }
    }
    else -> {
      // The refund body requires amount and originalPaymentReference. message is optional.
      if (reader.peek() == JsonReader.Token.NULL) reader.nextNull<Any>() else {
        reader.beginObject()
        var _amount: String? = null
        var _originalPaymentReference: String? = null
        var _message: String? = null
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
            0 -> if (reader.peek() == JsonReader.Token.NULL) reader.skipValue() else _amount = reader.nextString()
            1 -> if (reader.peek() == JsonReader.Token.NULL) reader.skipValue() else _originalPaymentReference = reader.nextString()
            2 -> if (reader.peek() == JsonReader.Token.NULL) reader.skipValue() else _message = reader.nextString()
            else -> {
              reader.skipName()
              reader.skipValue()
            }
          }
        }
        reader.endObject()
        var _missingProperties: StringBuilder? = null
        if (_amount == null) {
          _missingProperties = _missingProperties.appendMissingProperty("amount")
        }
        if (_originalPaymentReference == null) {
          _missingProperties = _missingProperties.appendMissingProperty("originalPaymentReference")
        }
        if (_missingProperties != null) {
          throw JsonDataException(_missingProperties.append(" (at path ").append(reader.path).append(')').toString())
        }
        // An absent or null message falls back to an empty string rather than failing or staying
        // null.
        CreateRefundBody(
            amount = _amount!!,
            originalPaymentReference = _originalPaymentReference!!,
            message = _message ?: "",
        )
      }
    }
  }

  /**
   * Each branch casts to its indexed model, so a mismatched value throws ClassCastException.
   * Nullable fields go through writer.value, which writes them as JSON null, subject to the
   * writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: Any?) {
    when (adapterIndex) {
      0 -> if (value == null) writer.nullValue() else {
        val value_ = value as ApiErrorBody
        writer.beginObject()
        writer.name("errorCode")
        writer.value(value_.errorCode)
        writer.name("errorMessage")
        writer.value(value_.errorMessage)
        writer.name("additionalInformation")
        writer.value(value_.additionalInformation)
        writer.endObject()
      }
      1 -> if (value == null) writer.nullValue() else {
        val value_ = value as OperationStatus
        writer.beginObject()
        writer.name("operation")
        writer.value(value_.operation)
        writer.name("status")
        writer.value(value_.status)
        writer.name("errorMessage")
        writer.value(value_.errorMessage)
        writer.name("errorCode")
        writer.value(value_.errorCode)
        writer.name("userReference")
        writer.value(value_.userReference)
        writer.endObject()
      }
      2 -> if (value == null) writer.nullValue() else {
        val value_ = value as SwishNumberData
        writer.beginObject()
        writer.name("name")
        writer.value(value_.name)
        writer.name("role")
        writer.value(value_.role)
        writer.name("type")
        writer.value(value_.type)
        writer.endObject()
      }
      // The upper-case keys written here are the same ones the index 3 table reads, so written
      // puck data can be read back.
      3 -> if (value == null) writer.nullValue() else {
        val value_ = value as DordaVexSettingsViewModel.PuckData
        writer.beginObject()
        writer.name("MAC")
        writer.value(value_.mac)
        writer.name("NAME")
        writer.value(value_.name)
        writer.name("Type")
        writer.value(value_.type)
        writer.endObject()
      }
      4 -> if (value == null) writer.nullValue() else {
        val value_ = value as SessionSettings
        writer.beginObject()
        writer.name("refreshToken")
        writer.value(value_.refreshToken)
        writer.endObject()
      }
      else -> if (value == null) writer.nullValue() else {
        val value_ = value as CreateRefundBody
        writer.beginObject()
        writer.name("amount")
        writer.value(value_.amount)
        writer.name("originalPaymentReference")
        writer.value(value_.originalPaymentReference)
        writer.name("message")
        writer.value(value_.message)
        writer.endObject()
      }
    }
  }

  private companion object {
    /**
     * Index 0, and any index not listed, is named as the ApiErrorBody adapter.
     */
    fun adapterName(adapterIndex: Int) = when (adapterIndex) {
      1 -> "BotshinJsonAdapter(OperationStatus)"
      2 -> "BotshinJsonAdapter(SwishNumberData)"
      3 -> "BotshinJsonAdapter(DordaVexSettingsViewModel.PuckData)"
      4 -> "BotshinJsonAdapter(SessionSettings)"
      5 -> "BotshinJsonAdapter(CreateRefundBody)"
      else -> "BotshinJsonAdapter(ApiErrorBody)"
    }

    /**
     * Index 0 falls to the else table, whose three keys match the ApiErrorBody branch positions 0
     * to 2.
     */
    fun optionsFor(adapterIndex: Int) = when (adapterIndex) {
      1 -> JsonReader.Options.of("operation", "status", "errorMessage", "errorCode", "userReference")
      2 -> JsonReader.Options.of("name", "role", "type")
      3 -> JsonReader.Options.of("MAC", "NAME", "Type")
      4 -> JsonReader.Options.of("refreshToken")
      5 -> JsonReader.Options.of("amount", "originalPaymentReference", "message")
      else -> JsonReader.Options.of("errorCode", "errorMessage", "additionalInformation")
    }
  }
}
