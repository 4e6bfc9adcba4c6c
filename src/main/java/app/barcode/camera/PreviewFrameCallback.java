/*
 * Camera preview listener that CameraStartTask installs when a start callback exists. For each
 * delivered frame it ignores the frame bytes and the camera, and posts the stored callback,
 * wrapped in an ActionRunnable, through the owning view's post.
 */
package app.barcode.camera;

import android.hardware.Camera;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import app.tasks.ActionRunnable;

public final class PreviewFrameCallback implements Camera.PreviewCallback {

    public final Function0 callback;
    public final BarcodeScannerView owner;

    public PreviewFrameCallback(BarcodeScannerView barcodeScannerView, Function0 function0) {
        this.owner = barcodeScannerView;
        this.callback = function0;
    }

    @Override // android.hardware.Camera.PreviewCallback
    public final void onPreviewFrame(byte[] bArr, Camera camera) {
        BarcodeScannerView barcodeScannerView = this.owner;
        Function0 function0 = this.callback;
        Intrinsics.checkNotNullParameter(barcodeScannerView, "this$0");
        Intrinsics.checkNotNullParameter(function0, "$it");
        // The callback runs later through owner.post rather than inside onPreviewFrame itself.
        barcodeScannerView.post(new ActionRunnable(function0, 2));
    }
}
