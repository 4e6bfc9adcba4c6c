/*
 * When invoked, fades the scanner's camera preview to full opacity over 250 milliseconds, eased by
 * DelegatingInterpolator.
 */
package app.qrscan

import com.melsanor.apputils.appcompat.ui.DelegatingInterpolator
import se.valreria.business.qrscan.views.SwishQrScannerView

internal class FadeInCameraPreview(private val qrScannerView: SwishQrScannerView) : () -> Unit {
  override fun invoke() {
    qrScannerView.cameraPreview.animate()
      .alpha(1.0f)
      .setDuration(250)
      .setInterpolator(DelegatingInterpolator)
  }
}
