package app.barcode.camera;

import callbacks.Action;
import checks.Intrinsics;
import reporting.Reporter;

public final class ReadyLogTask implements Action {
    public final BarcodeScannerView owner;

    public ReadyLogTask(BarcodeScannerView barcodeScannerView) {
        this.owner = barcodeScannerView;
    }

    @Override // callbacks.Action
    public final void run() {
        // Throws when the owner is null.
        Intrinsics.checkNotNullParameter(this.owner, "this$0");
        Reporter reporter = Reporter.INSTANCE;
    }
}
