package app.qrscan.ui

import android.net.Uri
import persistence.withIoDispatcher
import app.qrscan.DetectBarcodeInImageTask
import se.valreria.business.login.seller.qr.QrScanFragment

internal class LocalImageScanCoroutine(
    private val fragment: QrScanFragment,
    private val uri: Uri
) {

    suspend operator fun invoke() {
        val result = withIoDispatcher { DetectBarcodeInImageTask(fragment.binding.barcodeScannerView, uri)() }
        fragment.binding.loading
            .hide()

        // A scan is reported even when no code was found, and the loading indicator is already
        // hidden.
        fragment.reportQrCodeScanned(result ?: "", manual = true)
    }

}
