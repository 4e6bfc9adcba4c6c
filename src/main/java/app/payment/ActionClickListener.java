/*
 * Routes clicks from the payment calculator screen to its fragment and view model. One listener
 * class serves several buttons, told apart by the action number fixed at construction. Each case
 * reads the owning fragment and then navigates, calls a view model method or shows the status
 * dialog. Cases 1, 3, 4 and 5 only delegate to the view model from getCalculatorViewModel().
 * Action 0 cancels and closes the dialog, action 2 submits only a non-zero amount, and every other
 * number opens the same status dialog.
 */
package app.payment;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.navigation2.NavigationState;
import app.navigation2.Navigator;
import dordavex.status.DordaVexStatusDialogFragment;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final /* synthetic */ class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: values 0 to 5 each have their own case, and any other value,
     * negative ones included, opens the status dialog.
     */
    public final /* synthetic */ int action;
    public final /* synthetic */ PaymentCalculatorFragment owner;

    public /* synthetic */ ActionClickListener(PaymentCalculatorFragment paymentCalculatorFragment, int i4) {
        this.action = i4;
        this.owner = paymentCalculatorFragment;
    }

    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                PaymentCalculatorFragment paymentCalculatorFragment = this.owner;
                Intrinsics.checkNotNullParameter(paymentCalculatorFragment, "this$0");
                // Cancelled is sent to the navigator before the dialog is dismissed. If navigator is null, the
                // throw null line raises a NullPointerException should the call before it return.
                Navigator navigator = paymentCalculatorFragment.navigator;
                if (navigator != null) {
                    navigator.navigateTo(NavigationState.Cancelled.INSTANCE);
                    paymentCalculatorFragment.dismissAllowingStateLoss();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("navigator");
                throw null;
            case 1:
                PaymentCalculatorFragment paymentCalculatorFragment2 = this.owner;
                Intrinsics.checkNotNullParameter(paymentCalculatorFragment2, "this$0");
                paymentCalculatorFragment2.getCalculatorViewModel().onActionClick();
                return;
            case 2:
                PaymentCalculatorFragment paymentCalculatorFragment3 = this.owner;
                Intrinsics.checkNotNullParameter(paymentCalculatorFragment3, "this$0");
                PayCalculatorViewModel calculatorViewModel = paymentCalculatorFragment3.getCalculatorViewModel();
                ZeroAmountAction zeroAmountAction = new ZeroAmountAction(paymentCalculatorFragment3);
                Objects.requireNonNull(calculatorViewModel);
                // signum() is 0 only for a zero amount, so an amount of 0 goes to the zero-amount
                // handler and never reaches submit(). An amount of 25 gives 1 and a negative
                // amount gives -1, and both are submitted.
                if (calculatorViewModel.getCalculator().getAmount().signum() == 0) {
                    zeroAmountAction.invoke();
                    return;
                } else {
                    calculatorViewModel.submit();
                    return;
                }
            case 3:
                PaymentCalculatorFragment paymentCalculatorFragment4 = this.owner;
                Intrinsics.checkNotNullParameter(paymentCalculatorFragment4, "this$0");
                paymentCalculatorFragment4.getCalculatorViewModel().submit();
                return;
            case 4:
                PaymentCalculatorFragment paymentCalculatorFragment5 = this.owner;
                Intrinsics.checkNotNullParameter(paymentCalculatorFragment5, "this$0");
                paymentCalculatorFragment5.getCalculatorViewModel().reset();
                return;
            case 5:
                PaymentCalculatorFragment paymentCalculatorFragment6 = this.owner;
                Intrinsics.checkNotNullParameter(paymentCalculatorFragment6, "this$0");
                paymentCalculatorFragment6.getCalculatorViewModel().setStickyTagsEnabled(false);
                return;
            case 6:
                Fragment fragment = this.owner;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The same tag string is used by the default case, so both paths show the dialog
                // under one tag in the parent fragment manager.
                new DordaVexStatusDialogFragment().show(fragment.getParentFragmentManager(), "DordaVexStatusDialogFragment");
                return;
            default:
                // Unlike the numbered cases, this path skips the null check on the owner before
                // using it.
                Fragment fragment2 = this.owner;
                new DordaVexStatusDialogFragment().show(fragment2.getParentFragmentManager(), "DordaVexStatusDialogFragment");
                return;
        }
    }
}
