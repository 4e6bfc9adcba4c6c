package permission

/**
 * Callers check isRequestable first and fall back to openAppSettings when false.
 */
interface PermissionLauncher {
    /**
     * Returns whether the permissions can still be requested
     */
    fun isRequestable(): Boolean

    /**
     * Open the app details settings to manually accept the permissions
     */
    fun openAppSettings()

    /**
     * Request the permissions
     */
    fun requestPermissions()

    /**
     * Request the permissions, or open the app settings once they can no longer be requested
     */
    fun launch() = if (isRequestable()) requestPermissions() else openAppSettings()
}
