/*
 * Delegates a non-null String property to one SharedPreferences key, writing with commit or apply
 * as commitNow selects.
 */
package app.util3

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class NonNullStringPreference(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: String,
    private val commitNow: Boolean,
) : ReadWriteProperty<Any?, String> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): String {
        // A null default lets the Elvis substitute defaultValue when the key is absent, so the
        // result is never null.
        return preferences.getString(key, null) ?: defaultValue
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        preferences.edit(commit = commitNow) {
            putString(key, value)
        }
    }
}
