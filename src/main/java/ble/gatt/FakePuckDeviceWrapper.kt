/*
 * Simulates a puck device without Bluetooth. startScanDevice reports a found device through the
 * scan callback after four seconds. disconnect cancels that pending report and fires the QR
 * callback, and advanceProgress cycles in steps of ten. The remaining calls only log or do
 * nothing, and the callbacks must be set before the events they should receive.
 */
package ble.gatt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.AppLogger

class FakePuckDeviceWrapper(val scope: CoroutineScope) : PuckDevice {
    private var scanJob: Job? = null
    private var scanCallback: ((String) -> Unit)? = null
    private var qrCallback: ((String) -> Unit)? = null

    override fun disconnect() {
        scanJob?.cancel()
        // qr callback sent by default
        qrCallback?.invoke("abc123")
    }

    override fun clearQr() {
        AppLogger.log("clearQr")
    }

    override fun cancelScan() {
        scanJob?.cancel()
    }

    override fun setQrCallback(callback: (String) -> Unit) {
        this.qrCallback = callback
    }

    private var progress = 0
    override fun advanceProgress(): Int {
        // Returns 10, 20 … 100; the next call reaches 110, which resets progress and returns 0.
        progress += 10
        if (progress > 100) {
            progress = 0
        }
        return progress
    }

    override fun startScanDevice(mac: String) {
        scanJob?.cancel()
        // Restarting replaces any pending report, so only the latest scan fires the callback.
        scanJob = scope.launch {
            delay(4000)
            scanCallback?.invoke("abc123")
        }
    }

    override fun sendQrPayload(payload: String) {
        AppLogger.log("sendQrPayload: $payload")
    }

    override fun stopScan() {
        AppLogger.log("stopBtScan")
    }

    override fun setScanCallback(callback: (String) -> Unit) {
        this.scanCallback = callback
    }
}
