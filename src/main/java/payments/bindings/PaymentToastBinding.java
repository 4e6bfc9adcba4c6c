/*
 * Holds the payment toast's views in final fields that the public constructor sets once. getRoot
 * returns the frame passed in as rootView. The @NonNull annotations state that none of the views
 * may be null, but the constructor does not check this.
 */
package payments.bindings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout/dialog_payment_toast: the root frame (also the toast's background), its content
 * and the payer's name, amount and message.
 */
public final class PaymentToastBinding implements ViewBinding {
    @NonNull private final FrameLayout rootView;
    @NonNull public final TextView amount;
    @NonNull public final TextView message;
    @NonNull public final TextView payerName;
    @NonNull public final FrameLayout background;
    @NonNull public final ConstraintLayout toastContent;

    /**
     * Takes every view ready-made. Whoever builds the binding must find each one in the layout
     * first.
     */
    public PaymentToastBinding(@NonNull FrameLayout rootView, @NonNull TextView amount, @NonNull TextView message,
            @NonNull TextView payerName, @NonNull FrameLayout background, @NonNull ConstraintLayout toastContent) {
        this.rootView = rootView;
        this.amount = amount;
        this.message = message;
        this.payerName = payerName;
        this.background = background;
        this.toastContent = toastContent;
    }

    /**
     * Returns the root frame, typed as FrameLayout, so callers can use it without a cast.
     */
    @NonNull @Override public FrameLayout getRoot() {
        return rootView;
    }
}
