/*
 * Stops any running animation on the scanner overlay and hides it. The throwable is ignored, so
 * null and non-null behave the same.
 */
package app.qrscan.ui

import android.view.View
import se.valreria.business.login.seller.qr.QrScanFragment

class HideOnErrorLambda(private val fragment: QrScanFragment) : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {
        fragment.binding.barcodeScannerOverlay.clearAnimation()
        fragment.binding.barcodeScannerOverlay.visibility = View.GONE
    }

}
