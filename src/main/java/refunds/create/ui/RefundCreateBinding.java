/*
 * Holds direct references to every view of the refund creation layout, so callers can use them
 * without looking views up by id. All fields are final and set once by the constructor, which only
 * stores its arguments. getRoot hands back the root layout, which is the view a caller displays.
 * Two of the fields are bindings of included layouts rather than views.
 */
package refunds.create.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import bankid.databinding.BankIdOverlayBinding;

import com.airbnb.lottie.LottieAnimationView;
import androidx.core.widget.ContentLoadingProgressBar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;

import se.valreria.business.common.ui.views.SwishCtaButton;
import se.valreria.business.refunds.create.AmountSuffixEditText;

import databinding.ToolbarBinding;

/**
 * Views are passed in by position. Several arguments share a type (three MaterialButtons, five
 * TextViews), so a swapped argument still compiles and only shows up at runtime.
 */
public final class RefundCreateBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AmountSuffixEditText amountInput;
    public final TextInputLayout amountInputLayout;
    /**
     * An included layout's binding rather than a view; its own views are reached through it, not
     * through this class.
     */
    public final BankIdOverlayBinding bankIdOtherDeviceOverlay;
    public final MaterialButton btn10pct;
    public final MaterialButton btn25pct;
    public final MaterialButton btn50pct;
    public final NestedScrollView contentScrollView;
    public final SwishCtaButton createRefundButton;
    /**
     * Typed as a plain View, so only the base View methods are available without a cast.
     */
    public final View dismissDialogOverlay;
    public final MaterialCardView form;
    public final TextView inputLabel;
    /**
     * ContentLoadingProgressBar waits a short delay before showing and stays visible for a minimum
     * time once shown, so show and hide calls do not take effect at once.
     */
    public final ContentLoadingProgressBar loading;
    public final TextView loadingMessage;
    public final TextView message;
    public final TextView receiverAmount;
    public final LinearLayout success;
    public final LottieAnimationView successImage;
    public final TextView successMessage;
    /**
     * Also an included layout's binding, like the BankID overlay.
     */
    public final ToolbarBinding toolbar;

    /**
     * Views are passed in the order of the fields above.
     */
    public RefundCreateBinding(ConstraintLayout rootView, AmountSuffixEditText amountInput, TextInputLayout amountInputLayout, BankIdOverlayBinding bankIdOtherDeviceOverlay, MaterialButton btn10pct, MaterialButton btn25pct, MaterialButton btn50pct, NestedScrollView contentScrollView, SwishCtaButton createRefundButton, View dismissDialogOverlay, MaterialCardView form, TextView inputLabel, ContentLoadingProgressBar loading, TextView loadingMessage, TextView message, TextView receiverAmount, LinearLayout success,
                               LottieAnimationView successImage, TextView successMessage, ToolbarBinding toolbar) {
        // Arguments are stored as given with no null checks, so a null view only shows up when a
        // caller uses that field.
        this.rootView = rootView;
        this.amountInput = amountInput;
        this.amountInputLayout = amountInputLayout;
        this.bankIdOtherDeviceOverlay = bankIdOtherDeviceOverlay;
        this.btn10pct = btn10pct;
        this.btn25pct = btn25pct;
        this.btn50pct = btn50pct;
        this.contentScrollView = contentScrollView;
        this.createRefundButton = createRefundButton;
        this.dismissDialogOverlay = dismissDialogOverlay;
        this.form = form;
        this.inputLabel = inputLabel;
        this.loading = loading;
        this.loadingMessage = loadingMessage;
        this.message = message;
        this.receiverAmount = receiverAmount;
        this.success = success;
        this.successImage = successImage;
        this.successMessage = successMessage;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns the same root passed to the constructor on every call; nothing here creates or
        // inflates views.
        return this.rootView;
    }

}
