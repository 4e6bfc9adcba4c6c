/*
 * Performs one of two camera jobs on a BarcodeScannerView, chosen by kind: kind 0 attaches a
 * SurfaceTexture as the preview target and installs the frame callback, and any other kind
 * releases a CameraSource. Both jobs first clear the view's preview-started flag. The start job
 * sets the flag true only if every step finishes without throwing.
 */
package app.barcode.camera;

import android.graphics.SurfaceTexture;

import java.io.IOException;

import io.reactivex.rxjava3.functions.Action;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import logging.AppLogger;
import kotlin.Unit;

public final class CameraStartTask implements Action {
    /**
     * 0 selects the preview start and any other value selects the release branch; the value also
     * decides how target is cast in run.
     */
    public final int kind;
    public final BarcodeScannerView owner;
    /**
     * Holds a SurfaceTexture when kind is 0, and otherwise a CameraSource or null; a mismatched
     * type throws ClassCastException in run.
     */
    public final Object target;

    public CameraStartTask(BarcodeScannerView barcodeScannerView, Object obj, int t) {
        this.kind = t;
        this.owner = barcodeScannerView;
        this.target = obj;
    }

    @Override // callbacks.Action
    public final void run() {
        Function0<Unit> function0;
        switch (this.kind) {
            case 0:
                BarcodeScannerView barcodeScannerView = this.owner;
                SurfaceTexture surfaceTexture = (SurfaceTexture) this.target;
                Intrinsics.checkNotNullParameter(barcodeScannerView, "this$0");
                try {
                    barcodeScannerView.setPreviewStarted$barcode_release(false);
                    CameraSource cameraSource = barcodeScannerView.cameraSource;
                    // A null cameraSource throws here and is caught by the Throwable branch, which
                    // logs "Error starting camera!" and leaves the flag false.
                    Intrinsics.checkNotNull(cameraSource);
                    cameraSource.setPreviewTexture(surfaceTexture);
                    function0 = barcodeScannerView.initialPreviewFrameCallback;
                    // With no initial callback, previewCallback keeps whatever value it already
                    // had.
                    if (function0 != null) {
                        cameraSource.previewCallback = new PreviewFrameCallback(barcodeScannerView, function0);
                    }
                    barcodeScannerView.setPreviewStarted$barcode_release(true);
                    return;
                } catch (SecurityException e) {
                    AppLogger.error(e, "startCameraIfReady: Got SecurityException");
                    return;
                } catch (IOException e2) {
                    AppLogger.error(e2, "startCameraIfReady: Got IOException");
                    return;
                } catch (Throwable th) {
                    AppLogger.error(th, "Error starting camera!");
                    return;
                }
            default:
                BarcodeScannerView barcodeScannerView2 = this.owner;
                CameraSource cameraSource2 = (CameraSource) this.target;
                Intrinsics.checkNotNullParameter(barcodeScannerView2, "this$0");
                barcodeScannerView2.setPreviewStarted$barcode_release(false);
                if (cameraSource2 != null) {
                    cameraSource2.release();
                    return;
                }
                return;
        }
    }
}
