/*
 * DataStore serializer that stores a value as one JSON object holding an integer version field and
 * a data field. readFrom peeks at the version, rejects values below 1 or above the current
 * version, and then either reads the data directly or passes older versions to migrate. writeTo
 * always stamps the current version. Moshi parse errors and truncated input become
 * CorruptionException.
 */
package datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import okio.Buffer
import okio.BufferedSource
import okio.buffer
import okio.sink
import okio.source
import java.io.EOFException
import java.io.InputStream
import java.io.OutputStream

class VersionedJsonSerializer<S> (
  private val adapterProvider: () -> JsonAdapter<S>,
  private val defaultValueProvider: () -> S,
  private val migrations: MigrationPlan = MigrationPlan.DEFAULT,
  private val dataKey: String = "data",
  private val versionKey: String = "version",
) : Serializer<S> {
  /**
   * Both keys live in one object, so equal names would make both lookups hit the same field.
   */
  init {
    if (dataKey == versionKey) {
      throw IllegalArgumentException(
        "The data key ($dataKey) must not be the same as the version key ($versionKey)"
      )
    }
  }

  override suspend fun readFrom(input: InputStream): S {
    return try {
      input.source().buffer().use { source ->
        val version = readVersion(source)

        if (version < 1) {
          throw CorruptionException("Invalid version $version", null)
        }

        // With current version 1, a stored 1 reads the data directly and a stored 2 throws a
        // downgrade CorruptionException.
        val currentVersion = getInitialVersion()

        when {
          version < currentVersion -> migrate(source, version)
          version == currentVersion -> readData(source)
          else -> throw CorruptionException("Cannot downgrade from version $version to $currentVersion", null)
        }
      }
    } catch (e: JsonDataException) {
      // Only these three exception types are converted; the IllegalArgumentException from require
      // and the IllegalStateException from check propagate unchanged.
      throw CorruptionException("Invalid JSON", e)
    } catch (e: JsonEncodingException) {
      throw CorruptionException("Malformed JSON", e)
    } catch (e: EOFException) {
      throw CorruptionException("Malformed JSON", e)
    }
  }

  override val defaultValue: S
    get() = defaultValueProvider()

  override suspend fun writeTo(t: S, output: OutputStream) {
    JsonWriter.of(output.sink().buffer()).use { writer ->
      writer.beginObject()
      writer.name(versionKey)
      writer.value(getInitialVersion())
      writer.name(dataKey)
      adapterProvider().toJson(writer, t)
      writer.endObject()
    }
  }

  fun getInitialVersion(): Int = 1

  /**
   * Skips top-level fields until dataKey so the reader sits on the data value. Each step then
   * reads the current reader into a fresh buffer, that buffer becomes the next reader, and the
   * adapter parses the last one.
   */
  suspend fun migrate(source: BufferedSource, version: Int): S {
    var currentReader = JsonReader.of(source)
    val options = JsonReader.Options.of(dataKey)

    // Position the reader at the data value
    currentReader.beginObject()
    while (true) {
      if (!currentReader.hasNext()) {
        throw JsonDataException("Key $dataKey not found in JSON")
      }
      if (currentReader.selectName(options) == 0) {
        break
      }
      currentReader.skipName()
      currentReader.skipValue()
    }

    require(version in 1 until getInitialVersion()) { "Invalid version $version" }

    // No migration steps are registered
    val migrationSteps = emptyList<List<Migration>>().getOrNull(version - 1) ?: throw IllegalArgumentException(
      "Invalid version $version, must be in range 1..${getInitialVersion() - 1}"
    )

    for (migration in migrationSteps) {
      val buffer = Buffer()

      val writer = JsonWriter.of(buffer)

      migration.migrate(currentReader, writer)

      // An empty buffer would leave the next step or the adapter nothing to read.
      check(buffer.size > 0L) { "Migrations must write data" }
      currentReader = JsonReader.of(buffer)
    }

    return adapterProvider().fromJson(currentReader) ?: throw JsonDataException("Null data is not supported")
  }

  fun readVersion(source: BufferedSource): Int {
    // Peek so the source stays unread for the data lookup
    return JsonReader.of(source.peek()).use { reader ->
      reader.beginObject()

      // Returns at the first matching key. A missing key, a non-object root or a non-integer
      // version throws JsonDataException, which readFrom reports as corruption.
      while (reader.hasNext()) {
        return if (reader.selectName(JsonReader.Options.of(versionKey)) == 0) {
          reader.nextInt()
        } else {
          reader.skipName()
          reader.skipValue()
          continue
        }
      }

      throw JsonDataException("Key $versionKey not found in JSON")
    }
  }

  fun readData(source: BufferedSource): S {
    return JsonReader.of(source).use { reader ->
      val adapter = adapterProvider()
      reader.beginObject()

      while (reader.hasNext()) {
        // Fields after the data field are never read, and a JSON null is rejected rather than
        // returned.
        return if (reader.selectName(JsonReader.Options.of(dataKey)) == 0) {
          adapter.fromJson(reader) ?: throw JsonDataException("Null data is not supported")
        } else {
          reader.skipName()
          reader.skipValue()
          continue
        }
      }

      throw JsonDataException("Key $dataKey not found in JSON")
    }
  }

  /**
   * Each step consumes the value at the reader and writes its transformed form, which must not be
   * empty.
   */
  interface Migration {
    suspend fun migrate(reader: JsonReader, writer: JsonWriter)
  }
}
