/*
 * Wraps the BleController so it can serve as a PuckDevice. Every call that uses the controller
 * goes through performSdkOperation, which launches it in the given scope inside withIoDispatcher
 * and logs any exception. The controller is created lazily with one BleListener. That listener
 * logs every SDK event and forwards only two of them: connect events go to the listener set by
 * setScanCallback, and disconnect events go to the one set by setQrCallback.
 */
package ble.gatt

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.AppLogger
import persistence.withIoDispatcher

internal class PuckDeviceWrapper(
    private val context: Context,
    private val scope: CoroutineScope
) : PuckDevice {
    private val callback = object : BleController.BleListener {
        override fun readCardFailed() = AppLogger.log("payBoxReadCardFailed")
        override fun startReadCard() = AppLogger.log("payBoxStartReadCard")
        override fun readQuit() = AppLogger.log("payBoxReadQuit")

        override fun deviceConnect(mac: String?) {
            AppLogger.log("deviceConnect: $mac")
            // A null MAC is passed on as an empty string, so listeners always get a non-null
            // value.
            connectListener?.invoke(mac.orEmpty())
        }

        override fun readTimeout() = AppLogger.log("payBoxReadTimeout")
        override fun deviceDisconnect(mac: String?) {
            AppLogger.log("deviceDisconnect: $mac")
            disconnectListener?.invoke(mac.orEmpty())
        }

        override fun readCardSucceed() = AppLogger.log("payBoxReadCardSucceed")
    }

    /**
     * Built on first access, which may happen inside a launched operation or on the caller's
     * thread through advanceProgress or cancelScan.
     */
    private val sdk by lazy { BleController(context, callback) }

    private var disconnectListener: ((String) -> Unit)? = null
    private var connectListener: ((String) -> Unit)? = null

    /**
     * Reads progress directly on the calling thread, not through performSdkOperation.
     */
    override fun advanceProgress() = sdk.progress

    override fun cancelScan() {
        sdk.isScanning = false
    }

    override fun clearQr(): Unit = performSdkOperation {
        // Sends the command byte with no payload.
        sendCommand(83.toByte(), null)
    }

    override fun disconnect(): Unit = performSdkOperation {
        isConnected = false
    }

    override fun sendQrPayload(payload: String) = performSdkOperation("Error when sending QR payload") {
        // The payload gets the literal "P0;" prefix and is encoded with toByteArray's default
        // charset, UTF-8.
        val result = sendCommand((-95).toByte(), "P0;$payload".toByteArray())
        AppLogger.log("sendPayment: $result")
    }

    override fun setQrCallback(listener: (String) -> Unit) {
        disconnectListener = listener
    }

    override fun setScanCallback(listener: (String) -> Unit) {
        connectListener = listener
    }

    override fun startScanDevice(mac: String) = performSdkOperation {
        val result = startScanDevice(mac)
        AppLogger.log("startScanDevice result: $result")
    }

    override fun stopScan(): Unit = performSdkOperation {
        stopScan()
    }

    /**
     * Fire-and-forget: it returns before the block runs, so callers can't see when it completes or
     * how its order relates to other calls. Any Throwable, cancellation included, is logged with
     * errorMessage, which is an empty string unless given.
     */
    private fun performSdkOperation(
        errorMessage: String = "",
        block: BleController.() -> Unit
    ) {
        scope.launch {
            withIoDispatcher {
                try {
                    block(sdk)
                } catch (ex: Throwable) {
                    AppLogger.error(ex, errorMessage)
                }
            }
        }
    }
}
