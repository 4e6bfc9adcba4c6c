/*
 * Follow-up step for a camera start, chosen by kind: kind 0 logs that the camera started and
 * requests a new layout of the view, and any other kind passes the view to
 * BarcodeScannerView.applyTorchState.
 */
package app.barcode.camera;

import io.reactivex.rxjava3.functions.Action;
import kotlin.jvm.internal.Intrinsics;
import logging.AppLogger;

public final class PreviewStartedTask implements Action {
    public final int kind;
    public final BarcodeScannerView owner;

    public PreviewStartedTask(BarcodeScannerView barcodeScannerView, int t) {
        this.kind = t;
        this.owner = barcodeScannerView;
    }

    @Override // callbacks.Action
    public final void run() {
        switch (this.kind) {
            case 0:
                BarcodeScannerView barcodeScannerView = this.owner;
                Intrinsics.checkNotNullParameter(barcodeScannerView, "this$0");
                AppLogger.info("Camera was started and auto focus enabled");
                // Only this branch checks owner for null; the other branch passes it straight to
                // applyTorchState.
                barcodeScannerView.requestLayout();
                return;
            default:
                BarcodeScannerView.applyTorchState(this.owner);
                return;
        }
    }
}
