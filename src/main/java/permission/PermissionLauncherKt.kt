/*
 * Lets a Fragment build its PermissionLauncher; the permission array is copied, and the context is
 * fetched only when needed.
 */
package permission

import androidx.fragment.app.Fragment

fun Fragment.createPermissionLauncher(
    permissions: Array<String>,
    onResult: (Boolean) -> Unit
): PermissionLauncher = PermissionRequester(
    this,
    { requireContext() },
    permissions.copyOf(),
    ::shouldShowRequestPermissionRationale,
    onResult,
)
