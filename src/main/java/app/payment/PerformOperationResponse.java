package app.payment;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler for a PaymentQrSheet; action 0 selects the first branch, and any other value
 * selects the confirm branch.
 */
public final /* synthetic */ class PerformOperationResponse implements View.OnClickListener {
    public final /* synthetic */ int action;
    public final /* synthetic */ PaymentQrSheet sheet;

    public /* synthetic */ PerformOperationResponse(PaymentQrSheet paymentQrSheet, int i4) {
        this.action = i4;
        this.sheet = paymentQrSheet;
    }

    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                androidx.fragment.app.DialogFragment dialogFragment = this.sheet;
                Intrinsics.checkNotNullParameter(dialogFragment, "this$0");
                dialogFragment.dismiss();
                return;
            default:
                // The confirm callback is optional and runs before dismiss, so it still sees the sheet
                // in its state before that call.
                PaymentQrSheet paymentQrSheet = this.sheet;
                Intrinsics.checkNotNullParameter(paymentQrSheet, "this$0");
                kotlin.jvm.functions.Function0<kotlin.Unit> function0 = paymentQrSheet.doneCallback;
                if (function0 != null) {
                    function0.invoke();
                }
                paymentQrSheet.dismiss();
                return;
        }
    }
}
