/*
 * Dispatches clicks for several screens through one listener that stores a target, an extra and a
 * type code. onClick casts target and extra to the classes its case expects. It then forwards the
 * click, mostly to a view model or a callback, together with the item the clicked view stands for.
 * Types 0 to 6 have their own cases, and any other value reaches the tag-delete default.
 */
package ui.action;

import android.app.Dialog;
import android.view.View;

import admin.management.ui.AdminEvent;

import adminmanagement.AdminSwishNumber;

import adminui.AdminListFragment;

import accountlist.AccountListFragment;

import app.amount.AmountInput;

import app.decimalinput.CreateRefundFragment;
import app.decimalinput.CreateRefundViewModel;

import app.payment.AnalyticsInfo;
import app.payment.PayCalculatorViewModel;
import app.payment.PaymentCalculatorFragment;
import app.payment.TagAdapter;

import app.tags.TagsAdapter;

import app.ui.common.InfoDialog;

import app.ui2.ViewAnimationsKt;

import com.google.android.material.switchmaterial.SwitchMaterial;

import kotlin.text.StringsKt;

import java.util.Map;
import java.util.Objects;

import refunds.create.ui.RefundCreateBinding;

import se.valreria.business.zalmenex.AdminManagementViewModel;
import se.valreria.business.common.ui.views.SwitchItem;
import se.valreria.business.refunds.create.AmountSuffixEditText;
import se.valreria.business.repository.model.Tag;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object extra;

    public ActionClickListener(Object target, Object extra, int type) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    public final void onClick(View view) {
        int i = this.type;
        switch (i) {
            case 0:
                // No screen of the build is this case's AdminFragment or has its AdminNumber: the
                // per-number admin list and AdminSwishNumber (ManageAccount's type) stand for them.
                AdminListFragment adminFragment = (AdminListFragment) this.target;
                AdminSwishNumber adminNumber = (AdminSwishNumber) this.extra;
                int adminFragmentInit = AdminListFragment.classInit;
                Intrinsics.checkNotNullParameter(adminFragment, "this$0");
                Intrinsics.checkNotNullParameter(adminNumber, "$swishNumber");
                ((AdminManagementViewModel) adminFragment.getViewModel()).handleEvent(new AdminEvent.ManageAccount(adminNumber));
                return;
            case 1:
                // The accounts tab is the build's list of numbers (NumberListFragment nowhere).
                AccountListFragment numberListFragment = (AccountListFragment) this.target;
                AdminSwishNumber selectedNumber = (AdminSwishNumber) this.extra;
                int numberListInit = AccountListFragment.classInit;
                Intrinsics.checkNotNullParameter(numberListFragment, "this$0");
                Intrinsics.checkNotNullParameter(selectedNumber, "$swishNumber");
                // Passes the clicked number straight to the account list's view model.
                numberListFragment.getViewModel().onNumberSelected(selectedNumber);
                return;
            case 2:
                Function0 function0 = (Function0) this.target;
                InfoDialog infoDialog = (InfoDialog) this.extra;
                Intrinsics.checkNotNullParameter(infoDialog, "this$0");
                // The callback is optional and runs before the dialog is dismissed. A null dialog
                // from getDialog is skipped.
                if (function0 != null) {
                    function0.invoke();
                }
                Dialog dialog = infoDialog.getDialog();
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            case 3:
                PaymentCalculatorFragment paymentCalculatorFragment = (PaymentCalculatorFragment) this.target;
                Map.Entry entry = (Map.Entry) this.extra;
                int paymentCalculatorInit = PaymentCalculatorFragment.classInit;
                Intrinsics.checkNotNullParameter(paymentCalculatorFragment, "this$0");
                Intrinsics.checkNotNullParameter(entry, "$entry");
                // The entry's value, not its key, is the text the pressed key appends to the
                // current input.
                String str = (String) entry.getValue();
                PayCalculatorViewModel viewModel = paymentCalculatorFragment.getViewModel();
                Objects.requireNonNull(viewModel);
                Intrinsics.checkNotNullParameter(str, "key");
                AmountInput amountInput = viewModel.getCalculator();
                Objects.requireNonNull(amountInput);
                String text = Intrinsics.stringPlus(amountInput.getInput(), str);
                boolean rejected = amountInput.isRejected(text);
                String emptyText = "";
                // Normalization needs text that isRejected accepts, that is not blank, that
                // shouldNormalize flags, that has at least two characters, and whose last
                // character the validator rejects. isRejected gates only this step; setInput below
                // receives the text either way.
                if (!rejected && !StringsKt.isBlank(text) && amountInput.shouldNormalize(text) && text.length() >= 2) {
                    String lastChar = StringsKt.takeLast(text, 1);
                    if (!amountInput.validator.isValid(lastChar)) {
                        // Move the trailing character directly behind the last digit of the text
                        String suffix = StringsKt.takeLast(text, 1);
                        StringBuilder builder = new StringBuilder((CharSequence) text).reverse();
                        Intrinsics.checkNotNullExpressionValue(builder, "StringBuilder(this).reverse()");
                        String reversed = builder.toString();
                        // Walking the reversed text finds the last digit of the original. For 12ab
                        // the reversed text is ba21, whose first digit sits at index 2, so
                        // lastDigitIndex is 4 - 3 = 1.
                        int lastDigitIndex = -1;
                        for (int index = 0; index < reversed.length(); index++) {
                            if (Character.isDigit(reversed.charAt(index))) {
                                lastDigitIndex = reversed.length() - (index + 1);
                                break;
                            }
                        }
                        if (lastDigitIndex > -1) {
                            // Cuts everything after that digit, trailing character included. So
                            // 12ab becomes 12, then 12b once the suffix is appended, and the stray
                            // a is dropped.
                            text = text.substring(0, lastDigitIndex + 1);
                            Intrinsics.checkNotNullExpressionValue(text, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                        } else if (lastDigitIndex == -1 && !amountInput.validator.isValid(text)) {
                            text = "";
                        }
                        text = Intrinsics.stringPlus(text, suffix);
                    }
                }
                amountInput.setInput(text);
                // The QR value mirrors the input only while the calculator reports a value;
                // otherwise an empty string is published.
                viewModel.getMutableQr().setValue(viewModel.getCalculator().hasValue() ? text : emptyText);
                viewModel.calculate(false);
                // After recalculating, a calculator with a value sets the state's first flag to
                // true and copies hasTag and stickyTagsEnabled unchanged.
                if (viewModel.getCalculator().hasValue()) {
                    AnalyticsInfo info = viewModel.getUiState();
                    viewModel.setUiState(info.copy(true, info.getHasTag(), info.getStickyTagsEnabled()));
                }
                return;
            case 4:
                SwitchItem switchItem = (SwitchItem) this.target;
                PaymentCalculatorFragment calculatorFragment = (PaymentCalculatorFragment) this.extra;
                int calculatorFragmentInit = PaymentCalculatorFragment.classInit;
                Intrinsics.checkNotNullParameter(switchItem, "$this_with");
                Intrinsics.checkNotNullParameter(calculatorFragment, "this$0");
                // The switch is toggled here by hand before isChecked is read, so the view model
                // receives the new state.
                switchItem.setChecked(!switchItem.isChecked());
                PayCalculatorViewModel calculatorViewModel = calculatorFragment.getViewModel();
                boolean isChecked = switchItem.isChecked();
                Objects.requireNonNull(calculatorViewModel);
                calculatorViewModel.setIsStickyTagsEnabled(isChecked);
                return;
            case 5:
                Function1 function1 = (Function1) this.target;
                Tag tag = (Tag) this.extra;
                Intrinsics.checkNotNullParameter(function1, "$deleteListener");
                Intrinsics.checkNotNullParameter(tag, "$tag");
                // Hands the bound tag to the delete listener, which decides what deletion does.
                function1.invoke(tag);
                return;
            case 6:
                CreateRefundFragment createRefundFragment = (CreateRefundFragment) this.target;
                RefundCreateBinding refundCreateBinding = (RefundCreateBinding) this.extra;
                int createRefundInit = CreateRefundFragment.classInit;
                Intrinsics.checkNotNullParameter(createRefundFragment, "this$0");
                Intrinsics.checkNotNullParameter(refundCreateBinding, "$this_with");
                // Only a validationError of 0 lets createRefund run. Any other value skips the
                // request and shakes the amount field instead.
                if (createRefundFragment.getViewModel().validationError == 0) {
                    CreateRefundViewModel refundViewModel = createRefundFragment.getViewModel();
                    Objects.requireNonNull(refundViewModel);
                    refundViewModel.createRefund();
                    return;
                }
                AmountSuffixEditText amountSuffixEditText = refundCreateBinding.amountInput;
                Intrinsics.checkNotNullExpressionValue(amountSuffixEditText, "amountInput");
                ViewAnimationsKt.vibrateAndShake(amountSuffixEditText);
                return;
            default:
                TagsAdapter tagsAdapter = (TagsAdapter) this.target;
                TagsAdapter.TagItem tagItem = (TagsAdapter.TagItem) this.extra;
                Intrinsics.checkNotNullParameter(tagsAdapter, "this$0");
                Intrinsics.checkNotNullParameter(tagItem, "$item");
                Function1 onTagClicked = tagsAdapter.getOnTagDeleteRequested();
                if (onTagClicked != null) {
                    // The callback receives only the tag's id. With no callback set, the click
                    // does nothing.
                    onTagClicked.invoke(tagItem.getTag().getId());
                    return;
                }
                return;
        }
    }
}
