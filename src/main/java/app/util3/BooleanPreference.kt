/*
 * Delegates a Boolean property to one SharedPreferences key, so reading the property reads the key
 * and assigning it writes the key back.
 */
package app.util3

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class BooleanPreference(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: Boolean,
    private val commitNow: Boolean,
) : ReadWriteProperty<Any?, Boolean> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        // commitNow true blocks on commit; false queues an asynchronous apply.
        preferences.edit(commit = commitNow) {
            putBoolean(key, value)
        }
    }
}
