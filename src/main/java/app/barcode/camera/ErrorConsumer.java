/*
 * Error handler for RxJava streams, shared as LOGGING (kind 0) and DEFAULT (kind 1). Both branches
 * of accept do the same work: cast the value to Throwable, require it to be non-null, and read
 * Reporter.INSTANCE.
 */
package app.barcode.camera;

import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;
import reporting.Reporter;

public final class ErrorConsumer implements Consumer {
    public static final ErrorConsumer LOGGING = new ErrorConsumer(0);
    public static final ErrorConsumer DEFAULT = new ErrorConsumer(1);
    public final int kind;

    public ErrorConsumer(int t) {
        this.kind = t;
    }

    @Override // callbacks.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                // A non-Throwable value throws ClassCastException; a null value passes the cast
                // but fails the non-null check with NullPointerException.
                Throwable th2 = (Throwable) obj;
                int i = BarcodeScannerView.DEFAULT_VALUE;
                Intrinsics.checkNotNullExpressionValue(th2, "it");
                Reporter reporter = Reporter.INSTANCE;
                return;
            }
            default: {
                Throwable th2 = (Throwable) obj;
                int i2 = BarcodeScannerView.DEFAULT_VALUE;
                Intrinsics.checkNotNullExpressionValue(th2, "it");
                Reporter reporter2 = Reporter.INSTANCE;
                return;
            }
        }
    }
}
