/*
 * Operations that a pairing controller drives on a real or simulated puck device, including
 * setters for scan and QR callbacks.
 */
package ble.gatt

interface PuckDevice {
    fun disconnect()

    fun clearQr()

    fun cancelScan()

    fun setQrCallback(callback: (String) -> Unit)

    fun advanceProgress(): Int

    fun startScanDevice(mac: String)

    fun sendQrPayload(payload: String)

    fun stopScan()

    fun setScanCallback(callback: (String) -> Unit)
}
