/*
 * Action bound to a BarcodeScannerView; run only requires the view to be non-null, throwing
 * NullPointerException otherwise, and reads Reporter.INSTANCE.
 */
package app.barcode.camera;

import io.reactivex.rxjava3.functions.Action;
import kotlin.jvm.internal.Intrinsics;
import reporting.Reporter;

public final class ReadyLogTask implements Action {
    public final BarcodeScannerView owner;

    public ReadyLogTask(BarcodeScannerView barcodeScannerView) {
        this.owner = barcodeScannerView;
    }

    @Override // callbacks.Action
    public final void run() {
        Intrinsics.checkNotNullParameter(this.owner, "this$0");
        Reporter reporter = Reporter.INSTANCE;
    }
}
