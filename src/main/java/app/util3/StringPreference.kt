/*
 * Delegates a nullable String property to one SharedPreferences key, returning null when the key
 * is absent.
 */
package app.util3

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class StringPreference(
    private val preferences: SharedPreferences,
    private val key: String,
    private val commitNow: Boolean,
) : ReadWriteProperty<Any?, String?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): String? {
        return preferences.getString(key, null)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
        // Assigning null makes putString remove the key, so the next read returns null again.
        preferences.edit(commit = commitNow) {
            putString(key, value)
        }
    }
}
