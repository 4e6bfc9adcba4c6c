package admin.management.ui

/**
 * Holds a resource id, such as R.string.toast_permissions_updated, not the text itself.
 */
data class ShowToast(val messageRes: Int)

/** A toast of the admin screens (see ShowToast). */
typealias ToastState = ShowToast
