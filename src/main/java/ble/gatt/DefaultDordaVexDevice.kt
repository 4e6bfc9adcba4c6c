/*
 * Keeps the pairing state of one remembered device and drives a PuckDevice through it. The
 * device's name and mac live in deviceState, restored from preferences at startup and written by
 * showConfirmation. The PairingState lives in status, and items combines both with a ten-second
 * tick into UI items. reconnect checks the adapter and permissions, then starts a scan with a
 * five-minute timeout, and watches Bluetooth so that switching it off calls showSearching. The
 * device is created lazily, and its scan and QR callbacks feed back into status and reconnect;
 * dismiss tears everything down, and the next use builds a new device.
 */
package ble.gatt

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.zalmenex.util.PairingContract
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import logging.AppLogger
import dordavex.ui2.BluetoothStatusControlHelper
import repository.AppPreferences

class DefaultDordaVexDevice(val context: Context,
                           val preferences: AppPreferences,
                           val dataSource: BluetoothStatusDataSource): PairingContract {
    /**
     * SupervisorJob keeps one failing child, such as the Bluetooth collector, from cancelling the
     * reconnect timeout or the fake device's scan.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val deviceState = MutableStateFlow<DordaVexInfo?>(null)
    private val status = MutableStateFlow<PairingContract.PairingState>(PairingContract.PairingState.Searching)
    /**
     * Emits 0 at once, then 1, 2, … every ten seconds; the numbers are unused, and the tick only
     * makes combine re-run so progress advances while Unpaired.
     */
    private val periodicTick = flow {
        var x = 0
        emit(x)
        while (true) {
            delay(10 * 1000L)
            x += 1
            emit(x)
        }
    }
    private var device: PuckDevice? = null
    private var reconnectJob: Job? = null
    // whether there is a bluetooth listener
    private var observeJob: Job? = null
    init {
        // The stored value has the form "name:mac", as written by showConfirmation; it is split at
        // the first colon, since the mac has colons itself. A value without one restores no device.
        val userName = preferences.pairedDordaVex.ifEmpty { null }
        if (userName != null) {
            AppLogger.log("has paired device: $userName")
            val parts = userName.split(":", limit = 2)
            if (parts.size == 2) {
                deviceState.value = DordaVexInfo(parts[0], parts[1])
            }
        }
    }

    /**
     * Each access builds a new flow; combine emits only after all three sources have a value,
     * which periodicTick supplies immediately.
     */
    override val items: Flow<PairingContract.PairingItem> get() =
        kotlinx.coroutines.flow.combine(deviceState, status, periodicTick) { d, s, t ->
            if (d == null) {
                PairingContract.PairingItem.Header
            }
            else {
                val progress = if (s == PairingContract.PairingState.Unpaired) {
                    // Advancing progress is a side effect of each combine pass, and it may create
                    // the device. With the fake device, successive ticks give 0.1, 0.2 … 1.0, then
                    // 0.0 once 110 wraps.
                    getOrCreateDevice().advanceProgress() / 100f
                } else {
                    0f
                }
                PairingContract.PairingItem.PairedDevice(d.name, s, progress)
            }
        }.distinctUntilChanged()

    override fun showError(payload: String) {
        AppLogger.log("sendPaymentQrPayload: sending payload $payload")
        // Forwards the payload to the device as a QR payload, creating the device if none exists
        // yet.
        getOrCreateDevice().sendQrPayload(payload)
    }

    override fun hideSearching() {
        getOrCreateDevice().clearQr()
    }

    override fun showSearching() {
        if (deviceState.value == null) {
            return
        }
        // cancel
        reconnectJob?.cancel()
        reconnectJob = null
        // This method is also called from the observeJob collector itself; cancelling that job is
        // cooperative, and nothing below suspends, so the remaining steps still run.
        observeJob?.cancel()
        status.value = PairingContract.PairingState.Failed
        getOrCreateDevice().disconnect()
        getOrCreateDevice().stopScan()
    }

    /**
     * Uses device? so it never creates a device; status and deviceState are left as they are.
     */
    override fun dismiss() {
        AppLogger.log("deInitialize")
        device?.disconnect()
        device?.cancelScan()
        reconnectJob?.cancel()
        reconnectJob = null
        observeJob?.cancel()
        observeJob = null
        // Clearing the reference makes the next getOrCreateDevice build a new device with fresh
        // callbacks, choosing again between fake and real.
        device = null
    }

    override fun startSearch() {
        dismiss()
        status.value = PairingContract.PairingState.Searching
        // Only the in-memory device is cleared; preferences.pairedDordaVex still holds the old
        // value, which init restores on the next construction.
        deviceState.value = null
    }

    override fun stopSearch() = reconnect()

    fun reconnect() {
        if (deviceState.value == null) {
            return
        }
        // The name "Mock" selects the fake device and skips the adapter and permission checks.
        val isMock = deviceState.value?.name == "Mock"
        val isEnabled = if (!isMock) {
            val bluetoothManager =
                context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            // A missing adapter counts as disabled, and every permission in
            // BluetoothStatusControlHelper.permissions must be granted.
            bluetoothManager.adapter?.isEnabled == true &&
                    BluetoothStatusControlHelper.permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
        } else {
            true
        }
        if (!isEnabled) {
            status.value = PairingContract.PairingState.Failed
            return
        }
        AppLogger.log("reconnect")
        observeBluetooth()
        status.value = PairingContract.PairingState.Paired
        // Only one scan-and-timeout job runs at a time.
        reconnectJob?.cancel()
        reconnectJob = scope.launch {
            // Read again inside the coroutine, because the device may have been cleared before the
            // job started.
            deviceState.value?.let {
                getOrCreateDevice().startScanDevice(it.mac)
            }
            // If the scan callback has not cancelled this job within five minutes, the state
            // becomes Failed and the scan stops.
            delay(5 * 60 * 1000L) // 5 minutes
            AppLogger.log("reconnect timed out")
            status.value = PairingContract.PairingState.Failed
            getOrCreateDevice().stopScan()
        }
    }

    override fun showConfirmation(name: String, mac: String) {
        if (deviceState.value != null) {
            // The old device is torn down first, so a device built for the previous name is never
            // reused for the new one.
            dismiss()
            status.value = PairingContract.PairingState.Searching
            deviceState.value = null
        }
        deviceState.value = DordaVexInfo(name, mac)
        preferences.pairedDordaVex = "$name:$mac"
        reconnect()
    }

    /**
     * State of the device
     */
    override val state: PairingContract.PairingState get() = status.value

    /**
     * Creates the fake or the real device on first use and wires its callbacks
     */
    private fun getOrCreateDevice(): PuckDevice {
        if (device == null) {
            // The kind is fixed when the device is created, based on the name remembered at that
            // moment.
            device = if (deviceState.value?.name == "Mock") {
                AppLogger.log("createNewDevice: created FAKE device")
                FakePuckDeviceWrapper(scope)
            } else {
                AppLogger.log("createNewDevice: created REAL device")
                PuckDeviceWrapper(context, scope)
            }
            device?.let {
                it.setScanCallback { qr ->
                    // kill reconnect timeout
                    reconnectJob?.cancel()
                    // Unpaired is the only state in which items reports progress and the QR
                    // callback triggers a reconnect.
                    status.value = PairingContract.PairingState.Unpaired
                }
                it.setQrCallback { qr ->
                    if (status.value == PairingContract.PairingState.Unpaired && device != null) {
                        reconnect()
                    }
                }
                observeBluetooth()
            }
        }
        return device!!
    }

    private fun observeBluetooth() {
        AppLogger.log("observeBluetooth")
        // Cancelling the previous collector runs its awaitClose, so at most one receiver stays
        // registered.
        observeJob?.cancel()
        observeJob = scope.launch {
            dataSource.observeBluetoothIsEnabled().collect { enabled ->
                AppLogger.log("Bluetooth enabled: $enabled")
                // Only a switch-off reacts; turning Bluetooth back on does not reconnect by
                // itself.
                if (!enabled) {
                    showSearching()
                }
            }
        }
    }
}
