package app.payment;

import android.view.View;

import x2.e_2;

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
                androidx.fragment.app.m_2 dialogFragment = this.sheet;
                e_2.g(dialogFragment, "this$0");
                dialogFragment.G0(false, false);
                return;
            default:
                // The confirm callback is optional and runs before G0, so it still sees the sheet
                // in its state before that call.
                PaymentQrSheet paymentQrSheet = this.sheet;
                e_2.g(paymentQrSheet, "this$0");
                ve.a_2<je.m_2> function0 = paymentQrSheet.onConfirm;
                if (function0 != null) {
                    function0.invoke();
                }
                paymentQrSheet.G0(false, false);
                return;
        }
    }
}
