/*
 * Handles clicks on payment calculator controls, with the behaviour chosen by the action number
 * given at construction. It can close the dialog, switch sticky tags off or on, delete the last
 * input character, or send a dismissed state through the view model's event dispatcher. The delete
 * path edits the input, republishes it and then recalculates, in that order.
 */
package app.payment;

import android.view.View;

import app.amount.AmountInput;
import app.navigation2.NavigationState;

import kotlin.jvm.internal.Intrinsics;

public final /* synthetic */ class PaymentClickListener implements View.OnClickListener {
    public final /* synthetic */ int action;
    public final /* synthetic */ PaymentCalculatorFragment owner;

    public /* synthetic */ PaymentClickListener(PaymentCalculatorFragment paymentCalculatorFragment, int i4) {
        this.action = i4;
        this.owner = paymentCalculatorFragment;
    }

    public final void onClick(View view) {
        boolean z;
        int i4 = this.action;
        switch (i4) {
            case 0:
                androidx.fragment.app.DialogFragment dialogFragment = this.owner;
                Intrinsics.checkNotNullParameter(dialogFragment, "this$0");
                dialogFragment.dismiss();
                return;
            case 1:
                PaymentCalculatorFragment paymentCalculatorFragment = this.owner;
                Intrinsics.checkNotNullParameter(paymentCalculatorFragment, "this$0");
                paymentCalculatorFragment.getCalculatorViewModel().setStickyTagsEnabled(false);
                return;
            case 2:
                PaymentCalculatorFragment paymentCalculatorFragment2 = this.owner;
                Intrinsics.checkNotNullParameter(paymentCalculatorFragment2, "this$0");
                PayCalculatorViewModel calculatorViewModel = paymentCalculatorFragment2.getCalculatorViewModel();
                AmountInput amountInput = calculatorViewModel.getCalculator();
                // Remove the last character of the entered expression
                String str = kotlin.text.StringsKt.dropLast(amountInput.getInput(), 1);
                amountInput.setInput(str);
                // The QR value follows the new input only while that input is valid. For example,
                // "12+3" becomes "12+", and if that is not valid the QR value is cleared to an
                // empty string.
                calculatorViewModel.getMutableQr().setValue(calculatorViewModel.getCalculator().isCurrentInputValid() ? str : "");
                calculatorViewModel.calculate(false);
                // Deleting from a single character such as "7" leaves an empty string, so the UI
                // state is reset to all-false flags. dropLast on an already empty input also
                // returns an empty string and takes this branch.
                if (str.length() == 0) {
                    z = true;
                } else {
                    z = false;
                }
                if (z) {
                    calculatorViewModel.setUiState(new AnalyticsInfo(false, false, false));
                }
                return;
            case 3:
                PaymentCalculatorFragment paymentCalculatorFragment3 = this.owner;
                Intrinsics.checkNotNullParameter(paymentCalculatorFragment3, "this$0");
                paymentCalculatorFragment3.getCalculatorViewModel().setStickyTagsEnabled(true);
                return;
            // Any action other than 0 to 3 lands here. It emits a navigation state instead of
            // calling dismiss() directly as case 0 does.
            default:
                PaymentCalculatorFragment paymentCalculatorFragment4 = this.owner;
                paymentCalculatorFragment4.getCalculatorViewModel().getEventDispatcher().navigateTo(NavigationState.Dismissed.INSTANCE);
                return;
        }
    }
}
