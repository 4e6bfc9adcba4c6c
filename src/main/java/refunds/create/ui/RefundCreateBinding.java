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
 * Views are passed in by position. Several arguments share a type (two MaterialButtons, five
 * TextViews), so a swapped argument still compiles and only shows up at runtime.
 */
public final class RefundCreateBinding implements ViewBinding {
    public final MaterialButton primaryButton;
    public final MaterialCardView summaryCard;
    public final TextInputLayout amountLayout;
    public final View divider;
    public final TextView errorView;
    public final TextView titleView;
    public final ContentLoadingProgressBar progressBar;
    public final NestedScrollView scrollView;
    public final MaterialButton secondaryButton;
    public final TextView hintView;
    public final MaterialButton tertiaryButton;
    public final BankIdOverlayBinding bankIdOtherDeviceOverlay;
    public final TextView descriptionView;
    public final AmountSuffixEditText amountInput;
    public final LinearLayout contentContainer;
    public final ToolbarBinding toolbar;
    public final ConstraintLayout rootView;
    public final LottieAnimationView animationView;
    public final SwishCtaButton ctaButton;

    /**
     * Argument order does not match field order. Callers must follow this parameter list, not the
     * field declarations.
     */
    public RefundCreateBinding(ConstraintLayout constraintLayout, AmountSuffixEditText amountInput, TextInputLayout textInputLayout, BankIdOverlayBinding bankIdOverlayBinding, MaterialButton materialButton, MaterialButton button, MaterialButton tertiaryButton, NestedScrollView nestedScrollView, SwishCtaButton ctaButton, View view, MaterialCardView materialCardView, TextView textView, ContentLoadingProgressBar progressBar, TextView titleView, TextView descriptionView, TextView hintView, LinearLayout contentContainer,
                               LottieAnimationView animationView, TextView errorView, ToolbarBinding toolbar) {
        this.rootView = constraintLayout;
        // The first MaterialButton argument becomes primaryButton and the second becomes
        // secondaryButton.
        this.primaryButton = materialButton;
        // The card comes after the button and divider arguments, though it is declared second
        // among the fields.
        this.summaryCard = materialCardView;
        this.amountLayout = textInputLayout;
        this.divider = view;
        this.errorView = errorView;
        this.titleView = titleView;
        this.progressBar = progressBar;
        this.scrollView = nestedScrollView;
        this.secondaryButton = button;
        this.hintView = hintView;
        this.tertiaryButton = tertiaryButton;
        // Included layouts are kept as their own bindings rather than as views.
        this.bankIdOtherDeviceOverlay = bankIdOverlayBinding;
        this.descriptionView = descriptionView;
        this.amountInput = amountInput;
        this.contentContainer = contentContainer;
        this.toolbar = toolbar;
        this.animationView = animationView;
        this.ctaButton = ctaButton;
    }

    @Override
    public View getRoot() {
        // The top ConstraintLayout, which is the view to hand to the host.
        return this.rootView;
    }

}
