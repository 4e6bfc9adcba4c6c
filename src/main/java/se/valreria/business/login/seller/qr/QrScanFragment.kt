/*
 * Lets a seller log in by scanning a QR code, either live from the camera or from a picked photo,
 * and hands the token it finds to the parent SellerQrLoginFragment. Camera results pass through
 * acceptBarcode, which only accepts a value that has stayed the same for more than 500 ms while
 * scanEnabled is true. onBarcodeFound then calls reportQrCodeScanned, which turns scanning off,
 * plays a short flash and either starts the login or shows an invalid-code dialog before turning
 * scanning back on. Photos arrive through onActivityResult and are decoded in scanJob, which
 * onPause cancels. The lifecycle hooks switch the status bar icon style, the camera permission
 * views and the torch.
 */
package se.valreria.business.login.seller.qr

import android.Manifest
import android.app.Activity
import adapters.MultiClickListener
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.melsanor.apputils.appcompat.ui.SmoothInterpolator
import com.melsanor.apputils.appcompat.ui.dpToPx
import views.QrScannerBinding
import app.ui.common.InfoDialog
import app.ui2.applyCompactInsets
import app.ui2.applyScrollInsets
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.AppLogger
import app.qrscan.ui.ScanOverlayDrawable
import permission.createPermissionLauncher
import app.barcode.camera.BarcodeScannerView
import se.valreria.business.R
import se.valreria.business.common.util.ViewBindingHolderImpl
import se.valreria.business.login.LoginBaseFragment
import se.valreria.business.qrscan.views.SwishQrScannerView
import viewutils.hasPermission
import app.zalmenex.util.ViewFactory

class QrScanFragment : LoginBaseFragment(), BarcodeScannerView.ScanListener,
    ViewFactory<QrScannerBinding> by ViewBindingHolderImpl() {

    /**
     * A candidate barcode and the elapsedRealtime at which it was first seen, used to require a
     * stable read before submitting.
     */
    private data class SeenQrCode(val rawValue: String, val firstSeen: Long)

    /**
     * Null means there is no candidate yet; onStart clears it so that timing left from before the
     * stop does not count.
     */
    private var lastSeenQrCode: SeenQrCode? = null
    /**
     * Holds the decode of a picked photo; it is replaced on each new pick and cancelled in
     * onPause.
     */
    private var scanJob: Job? = null
    /**
     * acceptBarcode reads this gate. reportQrCodeScanned sets it to false until its coroutine
     * finishes, and onResume sets it back to true.
     */
    var scanEnabled = true

    /**
     * Runs updateViewsForPermission after the permission result so the preview or the permission
     * view is shown to match it.
     */
    private val cameraPermissionRequest =
        createPermissionLauncher(arrayOf(Manifest.permission.CAMERA)) { updateViewsForPermission() }

    /**
     * manual is true for picked photos, and those skip the haptic feedback and the flash. Because
     * of launchWhenResumed, every step suspends while the fragment is not resumed.
     */
    internal fun reportQrCodeScanned(barcode: String, manual: Boolean) {
        scanEnabled = false
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            if (!manual) {
                binding.barcodeScannerView.performHapticFeedback(
                    HapticFeedbackConstants.LONG_PRESS,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                )

                // Wait until we have the "flash" to give the user some feedback
                suspendCancellableCoroutine<Unit> { continuation ->
                    binding.fakeFlash.alpha = 0F
                    binding.fakeFlash.isVisible = true
                    binding.fakeFlash.animate()
                        .alpha(1F)
                        .setInterpolator(SmoothInterpolator)
                        .setDuration(100)
                        .withEndAction {
                            binding.fakeFlash.isVisible = false
                            continuation.resume(Unit)
                        }
                    // If the coroutine is cancelled in the middle of the animation, the flash view
                    // is hidden so it does not stay over the preview.
                    continuation.invokeOnCancellation { binding.fakeFlash.isVisible = false }
                }
            }

            // Navigate away to next screen with barcode
            AppLogger.log("reportQrCodeScanned")
            // This cast throws if the parent is any other fragment type.
            val fragment = requireParentFragment() as SellerQrLoginFragment
            AppLogger.log("onQrScanned")
            var handled = false
            try {
                val uri = Uri.parse(barcode)
                if (uri != null) {
                    // A missing token parameter becomes an empty string, so the code counts as not
                    // handled; for example, a query of token=abc yields abc and starts the login.
                    val token = uri.getQueryParameter("token") ?: ""
                    AppLogger.log("onQrScanned: token present: ${token.isNotEmpty()}")
                    if (token.isNotEmpty()) {
                        handled = true
                        fragment.analytics.showErrorText("qr-app")
                        fragment.presenter.showMessage(token, false)
                    }
                }
            } catch (e: Exception) {
                // handled stays false here, so the invalid-code dialog follows the error as well.
                fragment.showError(e)
            }

            // Scanning stays off until the user dismisses the dialog.
            if (!handled) {
                // Not a code we can log in with, wait until the user has dismissed the dialog
                suspendCancellableCoroutine<Unit> { continuation ->
                    InfoDialog(fragment.requireContext()).showInfoDialog(
                        title = R.string.qr_scan_invalid_QR_title,
                        message = R.string.qr_scan_invalid_salespass_text,
                        positiveText = R.string.GeneralStrings_Close,
                        dismissCallback = { continuation.resume(Unit) },
                    )
                }
            }
            // If the coroutine is cancelled before this line, scanEnabled stays false until
            // onResume sets it.
            scanEnabled = true
        }
    }

    /**
     * true adds SYSTEM_UI_FLAG_LIGHT_STATUS_BAR with "or", and false clears only that bit by
     * masking with its inverse.
     */
    private fun setLightStatusBar(on: Boolean) {
        val decorView = activity?.window?.decorView ?: return
        if (on) {
            decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /**
     * Returns whether the camera permission is granted, and shows either the scanner, overlay and
     * toolbar or the permission view, never both at once.
     */
    private fun updateViewsForPermission(): Boolean {
        val enabled = hasPermission(requireContext(), Manifest.permission.CAMERA)

        if (enabled) {
            // The camera preview is dark, so switch to light status bar icons.
            setLightStatusBar(false)
        }
        binding.barcodeScannerView.isVisible = enabled
        binding.barcodeScannerOverlay.isVisible = enabled
        binding.toolbar.isVisible = enabled
        binding.cameraPermission.permissionView.isVisible = !enabled
        return enabled
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Image picked from the photo library
            2 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val uri = data?.data
                    if (uri != null) {
                        // Cancels any earlier decode so that only the latest picked photo reports
                        // a result.
                        scanJob?.cancel()
                        binding.loading.show()
                        // This scope is not tied to the fragment lifecycle, which is why onPause
                        // cancels the job.
                        scanJob = CoroutineScope(Job() + Dispatchers.Main).launch {
                            val code = binding.barcodeScannerView.decodeImage(uri)
                            binding.loading.hide()
                            // A null result means no QR code was found in the image.
                            if (code != null) {
                                reportQrCodeScanned(code, true)
                            } else {
                                // The user picked an image but there was no QR code in it
                                InfoDialog(requireContext()).showInfoDialog(
                                    title = R.string.qr_scan_invalid_QR_title,
                                    message = R.string.qr_scan_invalid_salespass_text,
                                    positiveText = R.string.GeneralStrings_Close,
                                )
                            }
                        }
                    }
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = createView(QrScannerBinding.inflate(inflater), this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.barcodeScannerView.setListener(this)

        binding.cameraPermission.permissionButton.setOnClickListener { cameraPermissionRequest.launch() }

        // The overlay hole keeps a 20 dp bottom margin, and its top edge follows the bottom of the
        // title set below.
        val borderDrawable = ScanOverlayDrawable(requireContext()).apply {
            bottomInset = requireContext().resources.dpToPx(20f).toInt()
            updateHoleRect()
        }
        with(binding) {
            barcodeScannerOverlay.background = borderDrawable
            title.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, _ ->
                borderDrawable.topInset = bottom
                borderDrawable.updateHoleRect()
            }

            // Image level 0 is shown while the torch is on and level 1 while it is off.
            barcodeScannerView.torchIsEnabled.observe(viewLifecycleOwner) { enabled ->
                buttonFlash.setImageLevel(if (enabled) 0 else 1)
            }

            buttonFlash.setOnClickListener {
                barcodeScannerView.toggleTorch()
            }

            buttonScanFromPhotos.setOnClickListener(MultiClickListener(this, this@QrScanFragment, 6))

            btnClose.setOnClickListener {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            applyCompactInsets(view)

            applyCompactInsets(backgroundContainer)

            applyScrollInsets(cameraPermission.permissionView)

            applyScrollInsets(toolbar)
        }
    }

    override fun onStart() {
        super.onStart()
        updateViewsForPermission()
        // Clears the candidate so that a code must be held steady again after the fragment
        // returns.
        lastSeenQrCode = null
    }

    override fun onResume() {
        super.onResume()
        scanEnabled = true
    }

    override fun onPause() {
        super.onPause()
        binding.loading.hide()
        scanJob?.cancel()
    }

    override fun onStop() {
        // Restores dark status bar icons and switches the torch off before the fragment stops.
        setLightStatusBar(true)
        binding.barcodeScannerView.turnTorchOff()
        super.onStop()
    }

    /**
     * Returns false while scanning is off. For example, a value first seen at t=1000 is stored and
     * rejected; the same value at t=1400 (400 ms elapsed) is rejected; at t=1600 (600 > 500) it is
     * accepted. A different value restarts the timer.
     */
    override fun acceptBarcode(rawValue: String): Boolean {
        if (!scanEnabled) return false

        val lastSeen = lastSeenQrCode
        val foundAfterFocus = if (lastSeen != null && lastSeen.rawValue == rawValue) {
            // A barcode we've seen before, accept it once it has been seen for long enough
            val elapsed = SystemClock.elapsedRealtime() - lastSeen.firstSeen
            val submitThreshold = 500
            elapsed > submitThreshold
        } else {
            // A new barcode, keep track of it
            lastSeenQrCode = SeenQrCode(rawValue, SystemClock.elapsedRealtime())
            false
        }

        return foundAfterFocus
    }

    override fun onBarcodeFound(barcodeResult: BarcodeScannerView.BarcodeResult) {
        AppLogger.log("onBarcodeFound")
        // Reported as a camera scan, so the haptic feedback and the flash run.
        reportQrCodeScanned(barcodeResult.rawValue, false)
    }

    override fun onDependencyDownloadFailed() {
        AppLogger.log("onDependencyDownloadFailed")
    }

    override fun onLowStorage() {
        AppLogger.log("onLowStorage")
    }

    /**
     * Sets the light status bar flag again and stops the scanner view's worker looper; quitSafely
     * lets messages that are already due run before the looper ends.
     */
    override fun onDestroyView() {
        activity?.window?.decorView?.let {
            it.systemUiVisibility =
                it.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        view?.findViewById<SwishQrScannerView>(R.id.barcode_scanner_view)?.workerLooper?.quitSafely()
        super.onDestroyView()
    }
}
