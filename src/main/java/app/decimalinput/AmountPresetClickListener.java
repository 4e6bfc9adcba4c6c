/*
 * Click handler for the refund screen that fills the amount input with a preset share of the
 * amount. `kind` chooses the share: 0 passes factor 0.1f, any other value passes 0.5f. After
 * writing the text, the handler moves the cursor to the end of the input and records the matching
 * percentage on the fragment's view model.
 */
package app.decimalinput;

import android.view.View;

import app.ui2.TextViewExtensionsKt;
import refunds.create.ui.RefundCreateBinding;
import se.valreria.business.refunds.create.AmountSuffixEditText;

/**
 * <p>Click listener that presets a share of the amount in the refund amount input.</p>
 */
public final class AmountPresetClickListener implements View.OnClickListener {

    public final float amount;

    public final RefundCreateBinding binding;

    public final CreateRefundFragment fragment;

    /**
     * Chooses the preset. Only 0 selects the tenth; every other value, such as 1 or 3, selects the
     * half.
     */
    public final int kind;

    public AmountPresetClickListener(RefundCreateBinding b, float a, CreateRefundFragment f, int $kind) {
        this.kind = $kind;
        this.binding = b;
        this.amount = a;
        this.fragment = f;
    }

    @Override
    public final void onClick(View item) {
        // Binding and fragment are not checked in the constructor, so a null one throws
        // NullPointerException here, at click time.
        switch (kind) {
            case 0: {
                RefundCreateBinding $this$with = binding;
                float amount = this.amount;
                CreateRefundFragment this$0 = fragment;
                int i = CreateRefundFragment.ZERO_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter($this$with, "$this_with");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                // The factor 0.1f goes to formatRefundAmount together with the stored amount, and
                // the view model gets the matching percentage: 0.1f pairs with 10 and 0.5f with
                // 50.
                $this$with.amountInput.setText(CreateRefundFragment.formatRefundAmount(amount, 0.1f));
                AmountSuffixEditText amountInput = $this$with.amountInput;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(amountInput, "amountInput");
                TextViewExtensionsKt.moveCursorToEnd(amountInput);
                this$0.getViewModel().selectedPercentage = 10;
                return;
            }
            default: {
                RefundCreateBinding $this$with = binding;
                float amount = this.amount;
                CreateRefundFragment this$0 = fragment;
                int i = CreateRefundFragment.ZERO_VALUE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter($this$with, "$this_with");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                $this$with.amountInput.setText(CreateRefundFragment.formatRefundAmount(amount, 0.5f));
                AmountSuffixEditText amountInput = $this$with.amountInput;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(amountInput, "amountInput");
                TextViewExtensionsKt.moveCursorToEnd(amountInput);
                this$0.getViewModel().selectedPercentage = 50;
                return;
            }
        }
    }
}
