package ui.action;

import android.app.Dialog;
import android.view.View;

import admin.management.ui.AdminEvent;

import adminmanagement.AdminNumber;

import app.amount.AmountInput;

import app.decimalinput.CreateRefundAction;
import app.decimalinput.CreateRefundFragment;
import app.decimalinput.CreateRefundViewModel;

import app.payment.AnalyticsInfo;
import app.payment.PayCalculatorViewModel;
import app.payment.PaymentCalculatorFragment;
import app.payment.SetStickyTagsEnabledContinuation;
import app.payment.TagAdapter;

import app.tags.TagsAdapter;

import app.ui.common.InfoDialog;

import app.ui2.ArchExtensionsKt;
import app.ui2.ViewAnimations;

import com.google.android.material.switchmaterial.SwitchMaterial;

import ff.m_2;
import ff.s_2;

import java.util.Map;
import java.util.Objects;

import numberlist.NumberListFragment;

import refunds.create.ui.RefundCreateBinding;

import se.valreria.business.zalmenex.AdminManagementViewModel;
import se.valreria.business.common.ui.views.SwitchItem;
import se.valreria.business.refunds.create.AmountSuffixEditText;
import se.valreria.business.repository.model.Tag;

import ve.a_2;
import ve.l_2;

import x2.e_2;

/**
 * One listener serves several screens. `type` picks the branch and decides what `target` and
 * `extra` are cast to, so a wrong pairing fails with ClassCastException only when the view is
 * clicked.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object extra;

    /**
     * Arguments come in the order target, extra, type, which differs from the field order.
     */
    public ActionClickListener(Object target, Object extra, int type) {
        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    public final void onClick(View view) {
        int i = this.type;
        switch (i) {
            case 0:
                AdminFragment adminFragment = (AdminFragment) this.target;
                AdminNumber adminNumber = (AdminNumber) this.extra;
                int adminFragmentInit = AdminFragment.classInit;
                e_2.g(adminFragment, "this$0");
                e_2.g(adminNumber, "$swishNumber");
                ((AdminManagementViewModel) adminFragment.viewModelLazy.getValue()).handleEvent(new AdminEvent.ManageAccount(adminNumber));
                return;
            case 1:
                NumberListFragment numberListFragment = (NumberListFragment) this.target;
                AdminNumber selectedNumber = (AdminNumber) this.extra;
                int numberListInit = NumberListFragment.classInit;
                e_2.g(numberListFragment, "this$0");
                e_2.g(selectedNumber, "$swishNumber");
                numberListFragment.getViewModel().onNumberSelected(selectedNumber);
                return;
            case 2:
                a_2 function0 = (a_2) this.target;
                InfoDialog infoDialog = (InfoDialog) this.extra;
                e_2.g(infoDialog, "this$0");
                // The callback is optional and runs before the dialog is dismissed. If there is no
                // dialog, the callback still runs.
                if (function0 != null) {
                    function0.invoke();
                }
                Dialog dialog = infoDialog.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            case 3:
                PaymentCalculatorFragment paymentCalculatorFragment = (PaymentCalculatorFragment) this.target;
                Map.Entry entry = (Map.Entry) this.extra;
                int paymentCalculatorInit = PaymentCalculatorFragment.classInit;
                e_2.g(paymentCalculatorFragment, "this$0");
                e_2.g(entry, "$entry");
                // The entry's value, not its key, is the text handed to the amount input.
                String str = (String) entry.getValue();
                PayCalculatorViewModel viewModel = paymentCalculatorFragment.getViewModel();
                Objects.requireNonNull(viewModel);
                e_2.g(str, "key");
                AmountInput amountInput = viewModel.amountInput;
                Objects.requireNonNull(amountInput);
                String text = e_2.p(amountInput.text, str);
                boolean rejected = amountInput.isRejected(text);
                String emptyText = "";
                // The rewrite applies only to text that was not rejected, needs normalizing and
                // has at least two characters, so there is always something in front of the
                // trailing one.
                if (!rejected && !m_2.k0(text) && amountInput.shouldNormalize(text) && text.length() >= 2) {
                    String lastChar = s_2.T0(text, 1);
                    if (!amountInput.validator.isValid(lastChar)) {
                        // Move the trailing character directly behind the last digit of the text
                        String suffix = s_2.T0(text, 1);
                        StringBuilder builder = new StringBuilder((CharSequence) text).reverse();
                        e_2.f(builder, "StringBuilder(this).reverse()");
                        String reversed = builder.toString();
                        int lastDigitIndex = -1;
                        // The scan runs over the reversed text, so the first digit found is the
                        // last digit of the original. For length 5 and reversed index 1 this gives
                        // original index 3.
                        for (int index = 0; index < reversed.length(); index++) {
                            if (Character.isDigit(reversed.charAt(index))) {
                                lastDigitIndex = reversed.length() - (index + 1);
                                break;
                            }
                        }
                        if (lastDigitIndex > -1) {
                            // This keeps everything up to and including the last digit and drops
                            // whatever followed it, before the suffix is added back.
                            text = text.substring(0, lastDigitIndex + 1);
                            e_2.f(text, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                        } else if (lastDigitIndex == -1 && !amountInput.validator.isValid(text)) {
                            text = "";
                        }
                        text = e_2.p(text, suffix);
                    }
                }
                // The stored text is always replaced. The visible amount shows it only while the
                // input has a value, and otherwise shows an empty string.
                amountInput.text = text;
                viewModel.amountText.l(viewModel.amountInput.hasValue() ? text : emptyText);
                viewModel.updateState(false);
                // The analytics info changes only once the input holds a value.
                if (viewModel.amountInput.hasValue()) {
                    viewModel.analyticsInfo = AnalyticsInfo.copy(viewModel.analyticsInfo, true, false, false, 6);
                }
                return;
            case 4:
                SwitchItem switchItem = (SwitchItem) this.target;
                PaymentCalculatorFragment calculatorFragment = (PaymentCalculatorFragment) this.extra;
                int calculatorFragmentInit = PaymentCalculatorFragment.classInit;
                e_2.g(switchItem, "$this_with");
                e_2.g(calculatorFragment, "this$0");
                // The switch is flipped first and then read back. Reading it before the flip would
                // send the old state to the view model.
                switchItem.setChecked(!((SwitchMaterial) switchItem.binding.switchControl).isChecked());
                PayCalculatorViewModel calculatorViewModel = calculatorFragment.getViewModel();
                boolean isChecked = ((SwitchMaterial) switchItem.binding.switchControl).isChecked();
                Objects.requireNonNull(calculatorViewModel);
                ArchExtensionsKt.launch(calculatorViewModel, new SetStickyTagsEnabledContinuation(calculatorViewModel, isChecked, null));
                return;
            case 5:
                l_2 function1 = (l_2) this.target;
                Tag tag = (Tag) this.extra;
                // The tag of this row is handed to the listener captured as the delete listener.
                int tagViewHolderInit = TagAdapter.TagViewHolder.classInit;
                e_2.g(function1, "$deleteListener");
                e_2.g(tag, "$tag");
                function1.M(tag);
                return;
            case 6:
                CreateRefundFragment createRefundFragment = (CreateRefundFragment) this.target;
                RefundCreateBinding refundCreateBinding = (RefundCreateBinding) this.extra;
                int createRefundInit = CreateRefundFragment.classInit;
                e_2.g(createRefundFragment, "this$0");
                e_2.g(refundCreateBinding, "$this_with");
                // The refund is launched only when there is no validation error. Otherwise nothing
                // is sent and the amount field is highlighted instead.
                if (createRefundFragment.getViewModel().validationError == 0) {
                    CreateRefundViewModel refundViewModel = createRefundFragment.getViewModel();
                    Objects.requireNonNull(refundViewModel);
                    ArchExtensionsKt.launch(refundViewModel, new CreateRefundAction(refundViewModel, null));
                    return;
                }
                AmountSuffixEditText amountSuffixEditText = refundCreateBinding.amountInput;
                e_2.f(amountSuffixEditText, "amountInput");
                ViewAnimations.highlight(amountSuffixEditText);
                return;
            // Every type other than 0 to 6 lands here. The click reports the tag's id, not the
            // item, and does nothing when no handler is set.
            default:
                TagsAdapter tagsAdapter = (TagsAdapter) this.target;
                TagsAdapter.TagItem tagItem = (TagsAdapter.TagItem) this.extra;
                int tagsViewHolderInit = TagsAdapter.TagViewHolder.classInit;
                e_2.g(tagsAdapter, "this$0");
                e_2.g(tagItem, "$item");
                l_2 onTagClicked = tagsAdapter.onTagClicked;
                if (onTagClicked != null) {
                    onTagClicked.M(tagItem.tag.getId());
                    return;
                }
                return;
        }
    }
}
