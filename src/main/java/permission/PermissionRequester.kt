/*
 * Asks for a fixed set of runtime permissions through the Activity Result API and remembers
 * whether the system dialog can still be shown. Registration happens in the constructor, and the
 * caller is cast to Fragment, so any other caller throws.
 */
package permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.util.ViewInflater

class PermissionRequester(
    caller: ActivityResultCaller,
    private val contextProvider: () -> Context,
    private val permissions: Array<String>,
    private val shouldShowRationale: (String) -> Boolean,
    private val onResult: (Boolean) -> Unit,
) : PermissionLauncher {

    private var requestable: Boolean = true

    private val permissionLauncher = (caller as Fragment).registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        ::onPermissionsResult
    )

    override fun isRequestable(): Boolean = requestable

    override fun openAppSettings() {
        val context = contextProvider()
        ViewInflater.startActivity(context, Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            addCategory(Intent.CATEGORY_DEFAULT)
            data = Uri.parse("package:${context.packageName}")
            flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_NEW_TASK
        })
        // This makes the next launch try the permission dialog again rather than reopening
        // settings.
        requestable = true
    }

    override fun requestPermissions() {
        permissionLauncher.launch(permissions)
    }

    private fun onPermissionsResult(results: Map<String, Boolean>) {
        // Example: CAMERA denied while shouldShowRationale returns false sets requestable to
        // false, so launch then opens settings.
        results.forEach { (permission, granted) ->
            // A denied permission without rationale can no longer be requested through the dialog
            if (!granted && !shouldShowRationale(permission)) requestable = false
        }
        // This is true when at least one permission is granted, not all of them; an empty map
        // gives false.
        onResult(results.values.any { it })
    }

}
