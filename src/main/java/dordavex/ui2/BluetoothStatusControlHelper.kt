package dordavex.ui2

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import ble.gatt.BluetoothStatusDataSource
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.suspendCancellableCoroutine
import permission.createPermissionLauncher
import viewutils.hasPermission

/**
 * Helper class for prompting the user to enable Bluetooth and
 * waits for it to actually be enabled.
 */
class BluetoothStatusControlHelper(
    private val fragment: Fragment,
    private val bluetoothStatus: BluetoothStatusDataSource
) {
    companion object {
        /**
         * API 31 and later need BLUETOOTH_CONNECT and BLUETOOTH_SCAN, while earlier versions need
         * fine location instead.
         */
        val permissions: Array<String> = if (Build.VERSION.SDK_INT >= 31) arrayOf(
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN
        ) else arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    }
    /**
     * Holds the suspended request from prepareBluetooth until the launcher result resumes it.
     */
    private var permissionCallback: Continuation<Boolean>? = null
    private val permissionHelper = fragment.createPermissionLauncher(
        permissions
    ) { permissionCallback?.resume(it) }

    private var bluetoothJob: Job? = null

    /**
     * Make sure that the device has the necessary permissions
     * for accessing Bluetooth and that Bluetooth is currently enabled.
     * Permissions and Bluetooth enable status will be requested from the user when needed.
     * @param onEnabled called once Bluetooth is enabled.
     */
    fun prepareBluetooth(onEnabled: () -> Unit) {
        // Cancel any earlier run so repeated calls don't stack prompts or call onEnabled twice.
        bluetoothJob?.cancel()
        bluetoothJob = fragment.lifecycleScope.launchWhenStarted {
            if (!hasPermission(fragment.requireContext(), *permissions)) {
                val permissionGranted = suspendCancellableCoroutine {
                    permissionCallback = it
                    if (permissionHelper.isRequestable()) {
                        permissionHelper.requestPermissions()
                    } else {
                        // When the permission can no longer be requested, the user is sent to app
                        // settings instead.
                        permissionHelper.openAppSettings()
                    }
                }
                // Denied permissions end the run without calling onEnabled.
                if (!permissionGranted) return@launchWhenStarted
            }

            val adapter = BluetoothAdapter.getDefaultAdapter()
            if (adapter == null || !adapter.isEnabled) {
                fragment.startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))

                // Waits for the actual enabled state rather than the activity result.
                bluetoothStatus.observeBluetoothIsEnabled()
                    .collect { isEnabled ->
                        if (isEnabled) {
                            onEnabled()
                            // Stop collecting so onEnabled runs only once per call.
                            this@launchWhenStarted.cancel()
                        }
                    }
            } else {
                onEnabled()
            }
        }
    }
}
