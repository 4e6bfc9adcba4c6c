package jsonadapter

import com.squareup.moshi.JsonAdapter

/**
 * Base of the hand-written model adapters: a [JsonAdapter] whose toString() is the given name.
 */
abstract class NamedJsonAdapter<T>(private val name: String) : JsonAdapter<T>() {
    override fun toString(): String = name
}

/**
 * Adds a required property that was absent or null to the list of missing ones, starting the list
 * when the receiver is null. The JSON name is shown when it differs from the property name.
 */
fun StringBuilder?.appendMissingProperty(propertyName: String, jsonName: String = propertyName): StringBuilder {
    val builder = this?.append(", ") ?: StringBuilder("Required value(s) missing: ")
    builder.append('\'').append(propertyName).append('\'')
    if (jsonName != propertyName) {
        builder.append(" (JSON name '").append(jsonName).append("')")
    }
    return builder
}
