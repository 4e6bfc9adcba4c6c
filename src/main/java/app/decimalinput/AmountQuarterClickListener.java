/*
 * Click handler that writes the refund amount formatted with factor 0.25f into the amount input.
 * It then calls moveCursorToEnd on that input and stores 25 as the view model's selected
 * percentage, keeping the factor and the percentage paired.
 */
package app.decimalinput;

import android.view.View;

import app.ui2.TextViewExtensionsKt;
import refunds.create.ui.RefundCreateBinding;
import se.valreria.business.refunds.create.AmountSuffixEditText;

/**
 * Click listener that presets a quarter of the amount in the refund amount input.
 */
public final class AmountQuarterClickListener implements View.OnClickListener {

	public final float amount;

	public final RefundCreateBinding binding;

	public final CreateRefundFragment fragment;

	public AmountQuarterClickListener(RefundCreateBinding b, float a, CreateRefundFragment f) {
		this.binding = b;
		this.amount = a;
		this.fragment = f;
	}

	@Override
	public final void onClick(View it) {
		RefundCreateBinding $this$with = binding;
		float a = amount;
		CreateRefundFragment this$0 = fragment;

		int i = CreateRefundFragment.ZERO_VALUE;
		// A null binding or fragment is only detected here, on click, because the constructor
		// stores them without checks.
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter($this$with, "$this_with");
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
		$this$with.amountInput.setText(CreateRefundFragment.formatRefundAmount(a, 0.25f));
		AmountSuffixEditText amountInput = $this$with.amountInput;
		kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(amountInput, "amountInput");
		TextViewExtensionsKt.moveCursorToEnd(amountInput);
		this$0.getViewModel().selectedPercentage = 25;
	}
}
