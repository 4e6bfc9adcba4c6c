/*
 * Delegates an Int property to one SharedPreferences key; defaultValue is returned whenever the
 * key has never been written.
 */
package app.util3

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class IntPreference(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: Int,
    private val commitNow: Boolean,
) : ReadWriteProperty<Any?, Int> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Int {
        return preferences.getInt(key, defaultValue)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        // Each assignment opens its own editor, committed synchronously when commitNow is set and
        // applied asynchronously otherwise.
        preferences.edit(commit = commitNow) {
            putInt(key, value)
        }
    }
}
