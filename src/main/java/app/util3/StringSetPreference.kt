/*
 * Delegates a Set<String> property to one SharedPreferences key, falling back to defaultValue when
 * the key is absent.
 */
package app.util3

import android.content.SharedPreferences
import androidx.core.content.edit
import java.util.Collections
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class StringSetPreference(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: Set<String>,
    private val commitNow: Boolean,
) : ReadWriteProperty<Any?, Set<String>> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Set<String> {
        // Wraps the set read from the preferences as unmodifiable so callers of the property can't
        // change it in place.
        return preferences.getStringSet(key, null)?.let { Collections.unmodifiableSet(it) } ?: defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Set<String>) {
        preferences.edit(commit = commitNow) {
            putStringSet(key, value)
        }
    }
}
