/*
 * Tears down a scanner's camera as an RxJava Action: it marks the view's preview as stopped, then,
 * if a camera is present, releases it and disposes its session subscription while holding the
 * camera's lock.
 */
package app.barcode.camera;

import io.reactivex.rxjava3.functions.Action;
import kotlin.jvm.internal.Intrinsics;

public final class CameraReleaseTask implements Action {
    public final BarcodeScannerView owner;
    public final CameraSource camera;

    public CameraReleaseTask(BarcodeScannerView barcodeScannerView, CameraSource cameraSource) {
        this.owner = barcodeScannerView;
        this.camera = cameraSource;
    }

    @Override // callbacks.Action
    public final void run() {
        BarcodeScannerView barcodeScannerView = this.owner;
        CameraSource cameraSource = this.camera;
        Intrinsics.checkNotNullParameter(barcodeScannerView, "this$0");
        // The flag is cleared first, and also when cameraSource is null, so the view stops
        // treating the preview as started.
        barcodeScannerView.setPreviewStarted$barcode_release(false);
        if (cameraSource != null) {
            synchronized (cameraSource.lock) {
                cameraSource.release();
                CameraSource.Session session = cameraSource.session;
                // Nulling the field after dispose makes a second run skip this step; session
                // itself is read without a check, so it must be non-null.
                if (session.disposable != null) {
                    session.disposable.dispose();
                    session.disposable = null;
                }
            }
        }
    }
}
