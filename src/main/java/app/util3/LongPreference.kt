/*
 * Delegates a Long property to one SharedPreferences key, so each read and each assignment goes
 * straight to the preferences with no cached copy.
 */
package app.util3

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class LongPreference(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: Long,
    private val commitNow: Boolean,
) : ReadWriteProperty<Any?, Long> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Long = preferences.getLong(key, defaultValue)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Long) {
        // commitNow picks a blocking commit over apply.
        preferences.edit(commit = commitNow) {
            putLong(key, value)
        }
    }
}
