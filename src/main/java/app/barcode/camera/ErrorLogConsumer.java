/*
 * Shared RxJava error consumer: it casts each value to Throwable, rejects null with
 * NullPointerException, and hands the error to ErrorReporter.report.
 */
package app.barcode.camera;

import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;
import reporting.ErrorReporter;

public final class ErrorLogConsumer implements Consumer {
    public static final ErrorLogConsumer INSTANCE = new ErrorLogConsumer();

    @Override // callbacks.Consumer
    public final void accept(Object obj) {
        Throwable th2 = (Throwable) obj;
        int i = BarcodeScannerView.DEFAULT_VALUE;
        Intrinsics.checkNotNullExpressionValue(th2, "it");
        ErrorReporter.report(th2);
    }
}
