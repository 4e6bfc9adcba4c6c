/*
 * Hosts a camera preview in a TextureView, runs barcode detection on its frames and reports
 * accepted codes to a ScanListener. The TextureView's surface callbacks and visibility changes
 * drive startCamera and stopCamera. The CameraSource is created and detached on the main thread,
 * while starting, releasing and torch changes run on a dedicated worker looper. onMeasure sizes
 * the preview from the camera's preview size, the display rotation and the scale type, and
 * onLayout centres it; both supply the scale and offsets that build previewToViewMatrix.
 * Detections pass through DetectorProcessor and DetectionCallback, which map each bounding box
 * through that matrix and post the result to the main thread.
 */
package app.barcode.camera

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.os.HandlerThread
import android.os.Looper
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import com.melsanor.apputils.appcompat.ui.UiUtils
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.Tracker
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.roundToInt
import logging.AppLogger
import reporting.ErrorReporter
import app.util.ViewInflater
import app.threading.Assertions
import app.threading.MainThread
import se.valreria.business.R
import standin.BarcodeDetectorStandIn

open class BarcodeScannerView(context: Context, attrs: AttributeSet?, defStyle: Int) :
    FrameLayout(context, attrs, defStyle) {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Added at index 0 so it sits beneath any child views added from layout XML or later.
     */
    val cameraPreview = TextureView(context).also {
        addView(it, 0)
    }
    /**
     * Maps rectangles in rotation-adjusted preview-size coordinates into this view's coordinates,
     * and is rebuilt by updatePreviewMatrix whenever the scale factor or either offset is
     * assigned.
     */
    val previewToViewMatrix = Matrix()

    /**
     * Holds the ratio of the measured preview width to the rotation-adjusted camera preview width
     * and is set in onMeasure. Each of these three setters rebuilds the matrix, so every
     * assignment resets it, even one that leaves the value unchanged.
     */
    private var previewScaleFactor: Float = 0f
        set(value) {
            field = value
            updatePreviewMatrix()
        }
    private var previewXOffset: Int = 0
        set(value) {
            field = value
            updatePreviewMatrix()
        }
    private var previewYOffset: Int = 0
        set(value) {
            field = value
            updatePreviewMatrix()
        }

    /**
     * It is written on the worker thread when a release finishes and on the main thread once a
     * start completes, and read in onVisibilityAggregated, hence volatile.
     */
    @Volatile
    @set:JvmName("setPreviewStarted\$barcode_release")
    internal var previewStarted: Boolean = false
    private var releaseDisposable: Disposable? = null

    private val disposables = CompositeDisposable()
    /**
     * Backs workerScheduler, so camera start, release and torch changes run off the main thread,
     * one at a time, in the order they were posted.
     */
    val workerLooper: Looper = HandlerThread("BarcodeScannerViewWorker").apply {
        start()
    }.looper

    private val workerScheduler =
        AndroidSchedulers.from(workerLooper)

    private var torchOn = false

    /**
     * Records the requested state first so applyTorchState can reuse it, then applies it on the
     * worker. Failures go to ErrorReporter rather than being thrown.
     */
    fun setTorchOn(on: Boolean) {
        torchOn = on
        Completable.fromAction { setTorch(torchOn) }
            .subscribeOn(workerScheduler)
            .doOnComplete(::onTorchChecked)
            .subscribe({}, ErrorReporter::reportCaughtThrowable)
    }

    /**
     * Does nothing when there is no source or no opened camera. A mode the camera does not list as
     * supported is skipped silently and leaves source.flashMode unchanged.
     */
    private fun setTorch(on: Boolean) {
        if (MainThread.isMainThread()) {
            Assertions.fail("You cannot call this method on the main thread")
        }
        val source = cameraSource ?: return
        val mode = if (on) {
            Camera.Parameters.FLASH_MODE_TORCH
        } else {
            Camera.Parameters.FLASH_MODE_OFF
        }

        // The source's lock is held for the whole read, modify and write of the camera parameters.
        synchronized(source.lock) {
            source.camera?.also { camera ->
                camera.parameters.also { parameters ->
                    if (mode in parameters.supportedFlashModes) {
                        parameters.flashMode = mode
                        // The fetched Parameters object is a copy, so the new mode takes effect
                        // only once it is written back here.
                        camera.parameters = parameters
                        source.flashMode = mode
                    }
                }
            }
        }
    }

    private fun onTorchChecked() {
    }

    open fun createDetector(): Detector<Barcode> {
        val context = context.applicationContext
        return BarcodeDetectorStandIn()
    }

    /**
     * Returns false for a null barcode, when no listener is set, or when the listener rejects the
     * raw value. DetectorProcessor and DetectionCallback both filter with it.
     */
    fun acceptsBarcode(barcode: Barcode?): Boolean =
        barcode != null && listener?.acceptBarcode(barcode.rawValue) == true

    /**
     * Receives the barcode that DetectorProcessor focuses on. Only a newly tracked item is
     * reported, so later updates to the same item do not repeat the callback.
     */
    inner class DetectionCallback : Tracker<Barcode>() {

        override fun onNewItem(id: Int, item: Barcode) {
            if (item.rawValue == null || !acceptsBarcode(item)) {
                return
            }
            // The listener call and any stop are posted to the view's UI thread. The raw value is
            // checked again because the property is read anew inside the posted block.
            post {
                listener?.onBarcodeFound(
                    BarcodeResult(
                        rawValue = item.rawValue ?: return@post,
                        boundingBox = RectF(item.boundingBox).also { previewToViewMatrix.mapRect(it) }
                    )
                )
                // With stopAfterScan the camera stops after the first reported code, and the
                // listener then gets onCameraStopped.
                if (stopAfterScan) {
                    stopCamera()
                    listener?.onCameraStopped()
                }
            }
        }

        override fun onUpdate(detections: Detector.Detections<Barcode>, item: Barcode) {}
        override fun onMissing(detections: Detector.Detections<Barcode>) {}
        override fun onDone() {}

    }

    /**
     * True crops the preview so it covers the whole view, and false fits it inside the view.
     * onMeasure reads it.
     */
    private var cropToFill = true

    @SuppressLint("SwitchIntDef")
    fun setScaleType(scaleType: Int) {
        when (scaleType) {
            0 -> cropToFill = true // center_crop
            1 -> cropToFill = false // fit_center
            else -> throw IllegalArgumentException("Invalid value for scaleType")
        }
    }

    /**
     * Created by startCamera and cleared on the main thread by stopCamera or by surface
     * destruction. While it is null, the next startCamera builds a fresh source and detector.
     */
    @JvmField internal var cameraSource: CameraSource? = null
    /**
     * Only the surface callbacks below set it, and startCamera only logs while it is false.
     */
    internal var surfaceIsReady = false
    @JvmField internal var initialPreviewFrameCallback: (() -> Unit)? = null
    /**
     * Holds the pending ten-second dependency check so that surface destruction can cancel it.
     */
    private var detectorTimeout: Runnable? = null

    var stopAfterScan: Boolean = true

    init {
        // Attribute index 0 is the scale type (default 0, centre crop) and index 1 is
        // stopAfterScan (default true). recycle must come after both reads.
        val array = context.obtainStyledAttributes(attrs, R.styleable.BarcodeScannerView, 0, 0)
        setScaleType(array.getInt(0, 0))
        stopAfterScan = array.getBoolean(1, true)
        array.recycle()
        cameraPreview.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                surfaceIsReady = true
                startCamera()
            }

            // Clearing disposables cancels any start still pending on the worker. The source is
            // detached here on the main thread and released on the worker. Returning true lets the
            // TextureView release the SurfaceTexture itself.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                surfaceIsReady = false
                disposables.clear()
                val cameraSource = this@BarcodeScannerView.cameraSource
                this@BarcodeScannerView.cameraSource = null
                Completable.fromAction {
                    cameraSource?.release()
                    previewStarted = false
                }
                    .subscribeOn(workerScheduler)
                    .subscribe({}, { ErrorReporter.reportCaughtThrowable(it) })
                detectorTimeout?.also {
                    removeCallbacks(it)
                    detectorTimeout = null
                }
                return true
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }
        }
    }

    /**
     * Registers a callback to be invoked with the first preview frame.
     */
    fun setInitialPreviewFrameCallback(callback: () -> Unit) {
        this.initialPreviewFrameCallback = callback
    }

    /**
     * Must run on the main thread. Without a surface it only logs, and the camera starts later
     * from onSurfaceTextureAvailable. onPreviewChecked runs exactly once on every path.
     */
    fun startCamera() {
        UiUtils.checkMainThread()
        if (!surfaceIsReady) {
            AppLogger.log(
                "Did not start camera. surfaceIsReady = false cameraSource = %s",
                cameraSource
            )
        } else {
            // The detector and source are built only when no source exists. A repeat call with a
            // live source only schedules another start on the worker.
            if (cameraSource == null) run setup@{
                UiUtils.checkMainThread()
                val detector = createDetector()
                detector.setProcessor(
                    DetectorProcessor(this@BarcodeScannerView, detector, DetectionCallback())
                )
                // A detector that is not yet operational still gets a source, unless storage is
                // low.
                if (!detector.isOperational) {
                    AppLogger.warn("Detector dependencies are not yet available.")
                    // A sticky low-storage broadcast means the dependencies can't be fetched
                    if (context.applicationContext.registerReceiver(
                            null, IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW)
                        ) != null
                    ) {
                        // The return below exits startCamera itself, because run is inline.
                        // cameraSource stays null, so a later call retries the whole setup.
                        listener?.onLowStorage()
                        onPreviewChecked()
                        return
                    }
                    // If the dependencies are still missing after 10 seconds, their download has
                    // failed.
                    detectorTimeout = Runnable {
                        if (!detector.isOperational) {
                            listener?.onDependencyDownloadFailed()
                        }
                    }.also {
                        postDelayed(it, TimeUnit.SECONDS.toMillis(10))
                    }
                }
                val applicationContext = context.applicationContext
                cameraSource = CameraSource().apply {
                    requireNotNull(applicationContext) { "No context supplied." }
                    this.context = applicationContext
                    facing = Camera.CameraInfo.CAMERA_FACING_BACK
                    requestedFps = 60f
                    focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                    val previewWidth = cameraPreview.measuredWidth
                    val previewHeight = cameraPreview.measuredHeight
                    // Throws IllegalArgumentException while the preview is still unmeasured (size
                    // 0), so the TextureView must have been measured before a source is built.
                    require(previewWidth in 1..1000000 && previewHeight in 1..1000000) {
                        "Invalid preview size: ${previewWidth}x$previewHeight"
                    }
                    requestedPreviewWidth = previewWidth
                    requestedPreviewHeight = previewHeight
                    frameProcessor = this.FrameProcessingRunnable(detector)
                }
            }
            // Drops earlier start subscriptions still pending on the worker.
            disposables.clear()

            // The surface is read here on the main thread and passed into the worker action.
            val surfaceTexture = cameraPreview.surfaceTexture
            // Starts the source on the worker, then marks the preview as started on the main
            // thread. The subscription is kept so that a later start or surface destruction can
            // cancel it before it runs.
            Completable.fromAction { cameraSource?.start(surfaceTexture) }
                .subscribeOn(workerScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onPreviewStarted, { ErrorReporter.reportCaughtThrowable(it) })
                .also(disposables::add)
        }
        onPreviewChecked()
    }

    open fun onPreviewChecked() {
    }

    fun stopCamera() {
        // A release still pending from an earlier stop keeps running alongside this one.
        // Detaches the source on the main thread so a later startCamera creates a new one.
        val cameraSource = this.cameraSource.also { this.cameraSource = null }
        Completable.fromAction {
            cameraSource?.release()
            previewStarted = false
        }
            .subscribeOn(workerScheduler)
            .subscribe({}, { ErrorReporter.reportCaughtThrowable(it) })
            .also {
                releaseDisposable = it
            }
    }

    /**
     * Runs on the main thread after each successful start, so the registered callback fires on
     * every start, not only the first.
     */
    private fun onPreviewStarted() {
        previewStarted = true
        initialPreviewFrameCallback?.invoke()
    }

    /**
     * Quits the worker looper when the view is garbage collected. quitSafely lets tasks that are
     * already due, such as a pending release, finish first.
     */
    protected fun finalize() {
        workerLooper.quitSafely()
    }

    /**
     * Applies the scale first and then the translation. For example, a preview point (100, 200)
     * with scale 1.125 and offsets (-67, 0) maps to (45.5, 225).
     */
    fun updatePreviewMatrix() {
        previewToViewMatrix.reset()
        previewToViewMatrix.preScale(previewScaleFactor, previewScaleFactor)
        previewToViewMatrix.postTranslate(previewXOffset.toFloat(), previewYOffset.toFloat())
    }

    /**
     * Centres the preview in this view. When the preview is larger, as with centre crop, the
     * offset goes negative, for example (1080 - 1215) / 2 = -67, and the preview overflows evenly
     * on both sides.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        previewYOffset = (bottom - top - cameraPreview.measuredHeight) / 2
        val previewTop = previewYOffset
        previewXOffset = (right - left - cameraPreview.measuredWidth) / 2
        val previewLeft = previewXOffset
        cameraPreview.layout(
            previewLeft,
            previewTop,
            previewLeft + cameraPreview.measuredWidth,
            previewTop + cameraPreview.measuredHeight
        )
    }

    /**
     * Set after the first sized measure, so later passes keep using the preview's size even after
     * a stop clears cameraSource.
     */
    private var previewMeasured = false
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Until a source exists or a sized measure has happened, the default FrameLayout measure
        // applies. With a source that has no preview size yet, the child's current measured size
        // is reused.
        if (cameraSource != null || previewMeasured) {
            cameraSource?.takeIf { it.previewSize != null }?.also { source ->
                UiUtils.checkMainThread()
                var width = MeasureSpec.getSize(widthMeasureSpec)
                var height = MeasureSpec.getSize(heightMeasureSpec)
                // Finds the first back-facing camera and skips any camera whose info lookup
                // throws.
                val cameraInfo = (0 until Camera.getNumberOfCameras()).firstNotNullOfOrNull {
                    Camera.CameraInfo().apply {
                        runCatching {
                            Camera.getCameraInfo(it, this)
                        }.getOrNull() ?: return@firstNotNullOfOrNull null
                    }.takeIf {
                        it.facing == Camera.CameraInfo.CAMERA_FACING_BACK
                    }
                }
                // Gives how many degrees the preview is turned relative to the display, or 0 when
                // no back camera is found. For example, a back sensor mounted at 90 on a display
                // at rotation 0 gives (90 - 0 + 360) % 360 = 90.
                val rotation: Int = cameraInfo?.run {
                    val rotation: Int =
                        when (context.getActivity().windowManager.defaultDisplay.rotation) {
                            Surface.ROTATION_90 -> 90
                            Surface.ROTATION_180 -> 180
                            Surface.ROTATION_270 -> 270
                            else -> 0
                        }
                    if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        (360 - (orientation + rotation) % 360) % 360
                    } else {
                        (orientation - rotation + 360) % 360
                    }
                } ?: 0
                // At 90 or 270 degrees, width and height are swapped, so a 1920x1080 preview
                // becomes 1080x1920 with aspect ratio 0.5625.
                val maybeSwap = (rotation == 90 || rotation == 270)
                val previewSize = source.previewSize
                val previewWidth = (if (maybeSwap) previewSize.height else previewSize.width) * 1.0f
                val previewHeight = (if (maybeSwap) previewSize.width else previewSize.height) * 1.0f
                val aspectRatio = previewWidth / previewHeight
                val viewAspect = width * 1.0f / height
                // Fit the preview inside the view, keeping the camera's aspect ratio
                val scaledWidth: Int
                val scaledHeight: Int
                // Example: a 1080x2160 view has aspect 0.5, narrower than 0.5625, so fitting keeps
                // width 1080 and gives height round(1080 / 0.5625) = 1920.
                if (viewAspect < aspectRatio) {
                    scaledHeight = (width * 1.0f / aspectRatio).roundToInt()
                    scaledWidth = width
                } else {
                    scaledWidth = (height * 1.0f * aspectRatio).roundToInt()
                    scaledHeight = height
                }
                // Cropping instead grows the preview until it covers the whole view
                val (finalWidth, finalHeight) = if (cropToFill) {
                    (run {
                        // Cropping the same view keeps height 2160 and widens to round(2160 *
                        // 0.5625) = 1215, giving a final size of 1215x2160.
                        if (viewAspect < aspectRatio) {
                            width = (height * 1.0f * aspectRatio).roundToInt()
                        } else {
                            height = (width * 1.0f / aspectRatio).roundToInt()
                        }
                        width
                    } to height)
                } else (scaledWidth to scaledHeight)
                // Converts preview-size units to view pixels: 1215 / 1080 = 1.125 in the crop
                // example.
                previewScaleFactor = finalWidth * 1.0f / previewWidth
                measureChild(
                    cameraPreview,
                    MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY)
                )
                previewMeasured = true
            }
            val widthSpec =
                MeasureSpec.makeMeasureSpec(cameraPreview.measuredWidth, MeasureSpec.EXACTLY)
            val heightSpec =
                MeasureSpec.makeMeasureSpec(cameraPreview.measuredHeight, MeasureSpec.EXACTLY)
            val borderWidth = MeasureSpec.getSize(widthMeasureSpec)
            val borderHeight = MeasureSpec.getSize(heightMeasureSpec)
            // This view is clamped to the smaller of the preview size and the offered size, so a
            // cropped preview never enlarges the view. The crop example measures 1080x2160.
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(
                    min(cameraPreview.measuredWidth, borderWidth),
                    MeasureSpec.EXACTLY
                ),
                MeasureSpec.makeMeasureSpec(
                    min(cameraPreview.measuredHeight, borderHeight),
                    MeasureSpec.EXACTLY
                )
            )
            // Measures the child again at its own size, because super.onMeasure may have measured
            // it to the clamped size.
            measureChild(cameraPreview, widthSpec, heightSpec)
        } else super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Starts the camera when the view becomes visible with no preview running, and stops it when
     * the view is hidden while one is running. Any other combination does nothing.
     */
    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        when {
            isVisible -> if (!previewStarted) {
                startCamera()
            }

            previewStarted -> stopCamera()
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
    }

    private var listener: ScanListener? = null

    fun getListener(): ScanListener? = listener

    fun setListener(listener: ScanListener?) {
        this.listener = listener
    }

    /**
     * boundingBox is already in this view's coordinates.
     */
    data class BarcodeResult(val rawValue: String, val boundingBox: RectF)

    /**
     * acceptBarcode filters codes before anything is reported. onCameraStopped follows
     * onBarcodeFound only when stopAfterScan is set.
     */
    interface ScanListener {
        fun acceptBarcode(rawValue: String): Boolean
        fun onBarcodeFound(result: BarcodeResult)
        fun onLowStorage()
        fun onDependencyDownloadFailed()
        fun onCameraStopped() {}
    }

    companion object {
        /**
         * 0 selects centre crop in setScaleType.
         */
        const val DEFAULT_SCALE_TYPE = 0
        const val DEFAULT_VALUE = DEFAULT_SCALE_TYPE

        /** Applies the last requested torch state to the camera; runs on the worker thread. */
        @JvmStatic
        fun applyTorchState(view: BarcodeScannerView) = view.setTorch(view.torchOn)

        /**
         * Throws IllegalArgumentException when no activity can be found from the context.
         * onMeasure uses it to read the display rotation.
         */
        private fun Context.getActivity(): Activity {
            return requireNotNull(ViewInflater.findActivity(this)) { "Could not find an activity from $this" }
        }
    }
}
