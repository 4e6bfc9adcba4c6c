/*
 * Fades the fragment's scanner overlay to transparent over 150 ms after a 30 ms delay. The fade's
 * end action then hides the overlay and resumes the continuation, so a suspended coroutine waiting
 * on it continues only once the fade has finished.
 */
package app.qrscan.ui

import android.view.View
import com.melsanor.apputils.appcompat.ui.SmoothInterpolator
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import se.valreria.business.login.seller.qr.QrScanFragment

class FadeOutRunnable(
    private val fragment: QrScanFragment,
    private val continuation: CancellableContinuation<Unit>
) : Runnable {

    override fun run() {
        with(fragment) {
            binding.barcodeScannerOverlay
                .animate()
                .alpha(0f)
                .setInterpolator(SmoothInterpolator)
                .setStartDelay(30)
                .setDuration(150)
                .withEndAction(HideAfterFadeRunnable(this, continuation))
        }
    }

    class HideAfterFadeRunnable(
        private val fragment: QrScanFragment,
        private val continuation: CancellableContinuation<Unit>
    ) : Runnable {

        override fun run() {
            with(fragment) {
                binding.barcodeScannerOverlay
                    .visibility = View.GONE
            }
            // The continuation resumes only after the overlay is GONE, so the waiting code always
            // sees it hidden.
            continuation.resume(Unit)
        }

    }

}
