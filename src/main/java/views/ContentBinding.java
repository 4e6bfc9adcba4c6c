/*
 * Keeps typed references to the views of a content screen, made up of texts, buttons and a
 * progress bar, so screen code can update them without lookups. getRoot returns the constraint
 * layout that the binding was built with.
 */
package views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import androidx.core.widget.ContentLoadingProgressBar;
import com.google.android.material.button.MaterialButton;

import se.valreria.business.common.ui.views.SwishCtaButton;

public final class ContentBinding implements ViewBinding {

    public final SwishCtaButton ctaButton;

    public final TextView footerText;

    public final TextView linkText;

    public final LinearLayout messageContainer;

    public final TextView messageText;

    public final MaterialButton primaryButton;

    public final ContentLoadingProgressBar progressBar;

    public final ConstraintLayout root;

    public final MaterialButton secondaryButton;

    public final TextView titleText;

    public ContentBinding(ConstraintLayout constraintLayout, MaterialButton materialButton, MaterialButton materialButton2, ContentLoadingProgressBar contentLoadingProgressBar, SwishCtaButton swishCtaButton, TextView textView, LinearLayout linearLayout, TextView textView2, TextView textView3, TextView textView4, TextView textView5) {
        this.root = constraintLayout;
        this.primaryButton = materialButton;
        this.secondaryButton = materialButton2;
        // The bar is a ContentLoadingProgressBar, which delays show and hide calls so that short
        // loads do not make it flash.
        this.progressBar = contentLoadingProgressBar;
        this.ctaButton = swishCtaButton;
        // The first text view is the title. The text views after the message container become the
        // message, footer and link text, in that order.
        this.titleText = textView;
        this.messageContainer = linearLayout;
        this.messageText = textView2;
        this.footerText = textView3;
        this.linkText = textView4;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
