/*
 * Shared Action whose run reads BarcodeScannerView.DEFAULT_VALUE and Reporter.INSTANCE into locals
 * and has no other effect.
 */
package app.barcode.camera;

import io.reactivex.rxjava3.functions.Action;
import reporting.Reporter;

public final class FirstNoopTask implements Action {
    public static final FirstNoopTask INSTANCE = new FirstNoopTask();

    @Override // callbacks.Action
    public final void run() {
        int i = BarcodeScannerView.DEFAULT_VALUE;
        Reporter reporter = Reporter.INSTANCE;
    }
}
