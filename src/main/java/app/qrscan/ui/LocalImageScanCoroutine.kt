package app.qrscan.ui

import android.net.Uri
import app.persistence.withIoDispatcher
import app.qrscan.DetectBarcodeInImageTask
import se.valreria.business.login.seller.qr.QrScanFragment

internal class LocalImageScanCoroutine(
    private val fragment: QrScanFragment,
    private val uri: Uri
) {

    suspend operator fun invoke() {
        val result = withIoDispatcher(DetectBarcodeInImageTask(fragment.binding.qrScanner, uri, null))
        fragment.binding.scanIndicator
            .succeed()

        // A scan is reported even when no code was found, and the indicator has already shown
        // success.
        fragment.reportQrCodeScanned(result ?: "", fromLocalImage = true)
    }

}
