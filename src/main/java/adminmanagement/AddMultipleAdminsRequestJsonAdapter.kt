/*
 * Reads and writes the AddMultipleAdminsRequest JSON object, whose one field, userReferences, is a
 * list of strings handled by a list adapter obtained from Moshi. fromJson scans the object, skips
 * unknown names and fails when userReferences is absent, while toJson writes that one field back.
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

class AddMultipleAdminsRequestJsonAdapter(moshi: Moshi) :
  NamedJsonAdapter<AddMultipleAdminsRequest>("BotshinJsonAdapter(AddMultipleAdminsRequest)") {

  private val userReferencesAdapter: JsonAdapter<List<String>> = moshi
      .adapter(Types.newParameterizedType(List::class.java, String::class.java))

  private val options = JsonReader.Options.of("userReferences")

  override fun fromJson(reader: JsonReader): AddMultipleAdminsRequest? {
    if (reader.peek() != JsonReader.Token.NULL) {
      reader.beginObject()
      var _userReferences: List<String>? = null
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          -1 -> { // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
          // A repeated key overwrites the earlier value, and if the list adapter yields null the
          // field counts as missing below.
          0 -> _userReferences = userReferencesAdapter.fromJson(reader)
        }
      }
      reader.endObject()
      var missingProperty: StringBuilder? = null
      if (_userReferences == null) {
        missingProperty = missingProperty.appendMissingProperty("userReferences")
      }
      // For {"other":1} the message names userReferences and then the reader path, such as " (at
      // path $)".
      return if (missingProperty != null) {
        throw JsonDataException(missingProperty.append(" (at path ").append(reader.path).append(')').toString())
      } else {
        AddMultipleAdminsRequest(_userReferences!!)
      }
    } else {
      // A JSON null consumes the token and gives a null request rather than an error.
      return reader.nextNull()
    }
  }

  override fun toJson(writer: JsonWriter, value: AddMultipleAdminsRequest?) {
    if (value == null) {
      writer.nullValue()
    } else {
      writer.beginObject()
      writer.name("userReferences")
      userReferencesAdapter.toJson(writer, value.userReferences)
      writer.endObject()
    }
  }
}
