/*
 * Camera barcode scanner that keeps scanning after each hit and fades in its preview. It mirrors
 * the last requested torch state into LiveData for observers and can read a code from a chosen
 * image on the IO dispatcher. Torch changes go through turnTorchOn and turnTorchOff so the
 * LiveData matches the state last set. Hiding the view forces the torch off.
 */
package se.valreria.business.qrscan.views

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.barcode.camera.BarcodeScannerView
import app.qrscan.DetectBarcodeInImageTask
import app.qrscan.FadeInCameraPreview
import persistence.withIoDispatcher

class SwishQrScannerView(context: Context, attrs: AttributeSet?): BarcodeScannerView(context, attrs, DEFAULT_FLAGS) {
    companion object {
        private const val DEFAULT_FLAGS = 0
    }

    val torchOffWhenHidden = true

    private val torchEnabledData = MutableLiveData<Boolean>()

    val torchIsEnabled: LiveData<Boolean> = torchEnabledData

    init {
        setInitialPreviewFrameCallback(FadeInCameraPreview(this))

        // We don't want to stop scanning after we discover a QR code
        stopAfterScan = false
    }

    /**
     * Stops any running fade so it cannot raise alpha again, then leaves the preview fully
     * transparent.
     */
    override fun onPreviewChecked() {
        cameraPreview.animate().cancel()
        cameraPreview.alpha = 0f
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // This callback also fires when an ancestor's visibility changes, so hiding a parent turns
        // the torch off as well.
        if(torchOffWhenHidden && visibility != View.VISIBLE) {
            turnTorchOff()
        }
    }

    fun turnTorchOff() {
        setTorchOn(false)
        torchEnabledData.value = false
    }

    fun turnTorchOn() {
        setTorchOn(true)
        torchEnabledData.value = true
    }

    fun toggleTorch() {
        // A LiveData that has never been set reads as null, which counts as off, so the first
        // toggle turns the torch on.
        if (torchEnabledData.value == true) turnTorchOff() else turnTorchOn()
    }

    /**
     * The QR code in the image at uri, read off the main thread; null when there is none.
     */
    suspend fun decodeImage(uri: Uri): String? = withIoDispatcher { DetectBarcodeInImageTask(this@SwishQrScannerView, uri)() }
}
