/*
 * Camera QR scanner for pairing a puck, shown as a child of the settings fragment and sharing that
 * fragment's view model. The scanner view asks acceptBarcode about each decoded value, and a value
 * passes only after the same value has been seen for more than 500 ms. The accepted code goes to
 * pairNewPuck, and scanning stays off until the next onResume. onStart refreshes the camera
 * permission UI and clears the last seen code. While the camera shows, the light status bar flag
 * is cleared; onStop and onDestroyView set it again.
 */
package dordavex.ui

import android.Manifest
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.zalmenex.util.ViewFactory
import app.barcode.camera.BarcodeScannerView
import app.ui2.applyCompactInsets
import app.ui2.applyScrollInsets
import logging.AppLogger
import dordavex.databinding.FragmentPuckScanQrBinding
import permission.createPermissionLauncher
import se.valreria.business.R
import se.valreria.business.common.util.ViewBindingHolderImpl
import se.valreria.business.dordavex.settings.DordaVexSettingsViewModel
import se.valreria.business.qrscan.views.SwishQrScannerView
import viewutils.hasPermission

class PuckScanFragment : Fragment(),
    BarcodeScannerView.ScanListener,
    ViewFactory<FragmentPuckScanQrBinding> {

    /**
     * Cleared once a code is handed to pairing, and set back to true only in onResume(). While false,
     * acceptBarcode rejects every value.
     */
    private var scanEnabled = true

    /**
     * firstSeen comes from elapsedRealtime, which is monotonic and unaffected by changes to the
     * wall clock.
     */
    data class SeenQrCode(val rawValue: String, val firstSeen: Long)

    /**
     * Null means no code is being timed. Any new value replaces it and restarts the 500 ms wait.
     */
    private var lastSeen: SeenQrCode? = null

    override val binding: FragmentPuckScanQrBinding get() = bindingHolder.binding

    /**
     * The result flag is ignored, and the UI is recomputed from the actual permission state
     * instead.
     */
    private val cameraPermissionRequest = createPermissionLauncher(
        arrayOf(
            Manifest.permission.CAMERA
        )
    ) { _: Boolean ->
        updateCameraUi()
    }

    /**
     * Resolved in the scope of requireParentFragment() rather than this fragment, so it is the instance created by
     * the parent.
     */
    private val viewModel: DordaVexSettingsViewModel by viewModels({ requireParentFragment() })

    companion object

    fun setLightStatusBar(light: Boolean) {
        // Does nothing while the fragment has no activity.
        val decorView = activity?.window?.decorView ?: return
        // OR and AND with the inverse change only the light status bar bit and keep every other
        // visibility flag.
        decorView.systemUiVisibility = if (light) {
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createView(FragmentPuckScanQrBinding.inflate(inflater, null, false), this)

    override fun onStop() {
        setLightStatusBar(true)
        // Turns the torch off so it does not stay lit while the screen is not visible.
        getBinding().barcodeScannerView.turnTorchOff()
        super.onStop()
    }

    override fun onDestroyView() {
        setLightStatusBar(true)
        // The binding is already released here, hence the view lookup. quitSafely still delivers
        // messages that are already due before the looper stops.
        view?.findViewById<SwishQrScannerView>(R.id.barcodeScannerView)?.workerLooper?.quitSafely()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        updateCameraUi()
        // A code seen before the fragment stopped has to be held in view for another full 500 ms.
        lastSeen = null
    }

    override fun onResume() {
        super.onResume()
        // Re-arms scanning after a pause, for example a dialog or leaving the app, if no pairing
        // was started.
        scanEnabled = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getBinding().barcodeScannerView.setListener(this)

        getBinding().cameraPermission.permissionButton.setOnClickListener {
            cameraPermissionRequest.launch()
        }

        getBinding().barcodeScannerView.torchIsEnabled
            .observe(viewLifecycleOwner) {
                // A null torch state shows as unselected.
                getBinding().btnTorch.isSelected = it ?: false
            }
        getBinding().btnTorch.setOnClickListener {
            // The selected state comes from torchIsEnabled, so the click sets the torch to the
            // opposite of what the scanner reports.
            if (getBinding().btnTorch.isSelected) {
                getBinding().barcodeScannerView.turnTorchOff()
            } else {
                getBinding().barcodeScannerView.turnTorchOn()
            }
        }

        getBinding().btnHelp.setOnClickListener {
            viewModel.showHelp()
        }

        applyCompactInsets(view)
        applyScrollInsets(getBinding().scannerOverlay)

        getBinding().btnClose.setOnClickListener {
            // Goes through the dispatcher so the parent's back callback pops this child off the
            // child back stack.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        /* START - Here we create and start the crosshair animation */
        val animation = ScaleAnimation(
            1f, 0.9f,
            1f, 0.9f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 600
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
        }

        getBinding().crosshair.startAnimation(animation)
        /* EOF - Crosshair animation */
    }

    override fun onDependencyDownloadFailed() {
        AppLogger.debug("onDependencyDownloadFailed")
    }

    override fun onBarcodeFound(barcode: BarcodeScannerView.BarcodeResult) {
        AppLogger.debug("onBarcodeFound: $barcode")
        barcodeFound(barcode.rawValue)
    }

    override fun onLowStorage() {
        AppLogger.debug("onLowStorage")
    }

    // A code is only accepted once it has been seen continuously for more than 500 ms
    override fun acceptBarcode(value: String): Boolean {
        if (scanEnabled) {
            val seen = lastSeen
            // Example: value X first seen at t=1000 is recorded and rejected. At t=1400 the
            // elapsed time is 400, so it is rejected again. At t=1600 the elapsed time is 600,
            // above 500, so X is accepted. A different value in between would restart the timer
            // from its own sighting.
            val shouldAcceptBarcodeAfterDetection = if (seen != null && seen.rawValue == value) {
                SystemClock.elapsedRealtime() - seen.firstSeen > 500
            } else {
                lastSeen = SeenQrCode(value, SystemClock.elapsedRealtime())
                false
            }

            if (shouldAcceptBarcodeAfterDetection) return true
        }
        return false
    }

    private fun barcodeFound(rawValue: String) {
        // Cleared before launching, so callbacks that arrive while pairing runs are rejected.
        // launchWhenStarted waits while the view lifecycle is below STARTED and is cancelled when
        // the view is destroyed.
        scanEnabled = false
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.pairNewPuck(rawValue)
        }
    }

    fun updateCameraUi() {
        // Checked on every call, so a permission granted or revoked in system settings shows up
        // after onStart.
        val showCamera = hasPermission(requireContext(), Manifest.permission.CAMERA)

        // Only clears the flag. When the camera is hidden, the status bar keeps whatever it had.
        if (showCamera) setLightStatusBar(false)

        with(getBinding()) {
            scannerContent.isVisible = showCamera
            cameraPermission.permissionView.isVisible = !showCamera
        }
    }

    override fun createView(
        binding: FragmentPuckScanQrBinding,
        fragment: Fragment,
        initializer: ((FragmentPuckScanQrBinding) -> Unit)?
    ): View {
        return bindingHolder.createView(binding, fragment, initializer)
    }

    override fun initBinding(
        binding: FragmentPuckScanQrBinding,
        fragment: Fragment,
        block: ((FragmentPuckScanQrBinding) -> Unit)?
    ): View = createView(binding, fragment, block)

    /**
     * Declared after the members that use it. Those members read it only from methods and lambdas
     * that run after construction, so the order of initialization does not matter.
     */
    private val bindingHolder: ViewBindingHolderImpl<FragmentPuckScanQrBinding> =
        ViewBindingHolderImpl()
}

/**
 * The binding while the view exists, read the way this file's lifecycle callbacks read it.
 */
private fun PuckScanFragment.getBinding(): FragmentPuckScanQrBinding = binding
