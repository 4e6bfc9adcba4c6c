package storage

import android.content.Context
import androidx.lifecycle.ViewModel
import repository.AppPreferences
import repository.OperatingInfoSource

/**
 * The login screen's store, built by DependencyContainer with the preferences, the operating-info
 * source and the context.
 */
class LocalStore(
    val preferences: AppPreferences,
    val operatingInfoSource: OperatingInfoSource,
    val context: Context
) : ViewModel()
