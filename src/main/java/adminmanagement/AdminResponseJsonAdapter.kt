/*
 * Converts AdminResponse to and from JSON, matching the nine property names by their index in
 * options. Strings are read directly, the two timestamps go through an Instant adapter chosen by
 * the ZonedDateTimeInstant qualifier, and swishNumbers goes through a map adapter with string
 * keys. Only ssn, userReference and swishNumbers are required, and the other six may be absent or
 * null. Both nested adapters are fetched once at construction and reused on every call.
 */
package adminmanagement

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import jsonadapter.NamedJsonAdapter
import jsonadapter.appendMissingProperty
import se.valreria.business.repository.model.ZonedDateTimeInstant
import org.threeten.bp.Instant

class AdminResponseJsonAdapter(moshi: Moshi) :
  NamedJsonAdapter<AdminResponse>("BotshinJsonAdapter(AdminResponse)") {

  private val instantAdapter: JsonAdapter<Instant> = moshi
      .adapter(Instant::class.java, ZonedDateTimeInstant::class.java)

  private val swishNumbersAdapter: JsonAdapter<Map<String, SwishNumberData>> = moshi
      .adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            SwishNumberData::class.java))

  /**
   * The order here fixes the indexes used in the when branches of fromJson, so adding or
   * reordering a name means updating those branches too.
   */
  private val options = JsonReader.Options.of("email", "givenName", "surname", "mobileNumber",
        "ssn", "userReference", "dateJoined", "lastLogin", "swishNumbers")

  override fun fromJson(reader: JsonReader): AdminResponse? {
    if (reader.peek() != JsonReader.Token.NULL) {
      reader.beginObject()
      var _email: String? = null
      var _givenName: String? = null
      var _surname: String? = null
      var _mobileNumber: String? = null
      var _ssn: String? = null
      var _userReference: String? = null
      var _dateJoined: Instant? = null
      var _lastLogin: Instant? = null
      var _swishNumbers: Map<String, SwishNumberData>? = null
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          -1 -> { // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
          // An explicit null is consumed and leaves the field null, so for ssn or userReference it
          // ends in the same missing-property error as an absent key.
          0 -> if (reader.peek() == JsonReader.Token.NULL) reader.skipValue() else _email =
              reader.nextString()
          1 -> if (reader.peek() == JsonReader.Token.NULL) reader.skipValue() else _givenName =
              reader.nextString()
          2 -> if (reader.peek() == JsonReader.Token.NULL) reader.skipValue() else _surname =
              reader.nextString()
          3 -> if (reader.peek() == JsonReader.Token.NULL) reader.skipValue() else _mobileNumber =
              reader.nextString()
          4 -> if (reader.peek() == JsonReader.Token.NULL) reader.skipValue() else _ssn =
              reader.nextString()
          5 -> if (reader.peek() == JsonReader.Token.NULL) reader.skipValue() else _userReference =
              reader.nextString()
          // Whatever the qualified adapter returns, including null, is kept, since both timestamps
          // are optional.
          6 -> _dateJoined = instantAdapter.fromJson(reader)
          7 -> _lastLogin = instantAdapter.fromJson(reader)
          8 -> _swishNumbers = swishNumbersAdapter.fromJson(reader)
        }
      }
      reader.endObject()
      // The checks run in a fixed order and collect every absent name before throwing, so
      // {"email":"a"} reports ssn, userReference and swishNumbers in one JsonDataException.
      var missingProperty: StringBuilder? = null
      if (_ssn == null) {
        missingProperty = missingProperty.appendMissingProperty("ssn")
      }
      if (_userReference == null) {
        missingProperty = missingProperty.appendMissingProperty("userReference")
      }
      if (_swishNumbers == null) {
        missingProperty = missingProperty.appendMissingProperty("swishNumbers")
      }
      return if (missingProperty != null) {
        throw JsonDataException(missingProperty.append(" (at path ").append(reader.path).append(')').toString())
      } else {
        // The non-null assertions below cannot fail, because any null required field has already
        // thrown above.
        AdminResponse(
            email = _email,
            givenName = _givenName,
            surname = _surname,
            mobileNumber = _mobileNumber,
            ssn = _ssn!!,
            userReference = _userReference!!,
            dateJoined = _dateJoined,
            lastLogin = _lastLogin,
            swishNumbers = _swishNumbers!!
        )
      }
    } else {
      // A top-level null yields a null AdminResponse.
      return reader.nextNull()
    }
  }

  override fun toJson(writer: JsonWriter, value: AdminResponse?) {
    if (value == null) {
      writer.nullValue()
    } else {
      // All nine names are written in a fixed order, and optional values that are null are passed
      // to the writer as null.
      writer.beginObject()
      writer.name("email")
      writer.value(value.email)
      writer.name("givenName")
      writer.value(value.givenName)
      writer.name("surname")
      writer.value(value.surname)
      writer.name("mobileNumber")
      writer.value(value.mobileNumber)
      writer.name("ssn")
      writer.value(value.ssn)
      writer.name("userReference")
      writer.value(value.userReference)
      writer.name("dateJoined")
      instantAdapter.toJson(writer, value.dateJoined)
      writer.name("lastLogin")
      instantAdapter.toJson(writer, value.lastLogin)
      writer.name("swishNumbers")
      swishNumbersAdapter.toJson(writer, value.swishNumbers)
      writer.endObject()
    }
  }
}
