/*
 * Wraps the seller profile screen's views so callers reach each one through a typed field instead
 * of a lookup. inflate builds the view tree with no parent and hands it to bind. bind finds all
 * seventeen child views by id in one loop, stops at the first one that is absent, and casts each
 * result into the private constructor. The toolbar entry is passed on to ToolbarBinding.bind, so
 * that class binds the included toolbar's own views. getRoot returns the FrameLayout that bind
 * received.
 */
package se.valreria.business.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import databinding.ToolbarBinding;
import se.valreria.business.R;
import se.valreria.business.common.ui.views.SwishCtaButton;

/**
 * Binding of layout/fragment_seller_profile: the toolbar, the personal/shared device choice with
 * its check marks, the name and phone fields, the save button and the loading spinner.
 */
public final class FragmentSellerProfileBinding implements ViewBinding {
    /**
     * Held privately and exposed only through getRoot; bind casts the view it receives to
     * FrameLayout, so a layout with another root type fails there with a ClassCastException.
     */
    @NonNull private final FrameLayout rootView;
    /**
     * A nested binding rather than a View; the included toolbar layout's own views are reached
     * through it.
     */
    @NonNull public final ToolbarBinding toolbar;
    @NonNull public final ScrollView scrollView;
    @NonNull public final LinearLayout profileContent;
    @NonNull public final LinearLayout personalContainer;
    @NonNull public final ImageView personalCheckMark;
    @NonNull public final LinearLayout sharedContainer;
    @NonNull public final ImageView sharedCheckMark;
    @NonNull public final TextView infoSubtitle;
    @NonNull public final TextView infoDescription;
    @NonNull public final TextInputLayout givenNameLayout;
    @NonNull public final TextInputEditText givenNameField;
    @NonNull public final TextInputLayout familyNameLayout;
    @NonNull public final TextInputEditText familyNameField;
    @NonNull public final TextInputLayout phoneNumberLayout;
    @NonNull public final TextInputEditText phoneNumberField;
    @NonNull public final SwishCtaButton btnContinue;
    @NonNull public final ProgressBar loading;

    /**
     * Private, so instances come only from bind or inflate, which have already looked up every
     * view.
     */
    private FragmentSellerProfileBinding(@NonNull FrameLayout rootView, @NonNull ToolbarBinding toolbar,
            @NonNull ScrollView scrollView, @NonNull LinearLayout profileContent,
            @NonNull LinearLayout personalContainer, @NonNull ImageView personalCheckMark,
            @NonNull LinearLayout sharedContainer, @NonNull ImageView sharedCheckMark,
            @NonNull TextView infoSubtitle, @NonNull TextView infoDescription,
            @NonNull TextInputLayout givenNameLayout, @NonNull TextInputEditText givenNameField,
            @NonNull TextInputLayout familyNameLayout, @NonNull TextInputEditText familyNameField,
            @NonNull TextInputLayout phoneNumberLayout, @NonNull TextInputEditText phoneNumberField,
            @NonNull SwishCtaButton btnContinue, @NonNull ProgressBar loading) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.scrollView = scrollView;
        this.profileContent = profileContent;
        this.personalContainer = personalContainer;
        this.personalCheckMark = personalCheckMark;
        this.sharedContainer = sharedContainer;
        this.sharedCheckMark = sharedCheckMark;
        this.infoSubtitle = infoSubtitle;
        this.infoDescription = infoDescription;
        this.givenNameLayout = givenNameLayout;
        this.givenNameField = givenNameField;
        this.familyNameLayout = familyNameLayout;
        this.familyNameField = familyNameField;
        this.phoneNumberLayout = phoneNumberLayout;
        this.phoneNumberField = phoneNumberField;
        this.btnContinue = btnContinue;
        this.loading = loading;
    }

    @NonNull @Override public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent the root's layout_ attributes have no parent to resolve against, and the
     * caller must add getRoot() to a container itself.
     */
    @NonNull public static FragmentSellerProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.fragment_seller_profile, null, false));
    }

    @NonNull public static FragmentSellerProfileBinding bind(@NonNull View view) {
        // The position of each id is the index the constructor call below reads it from: views[0]
        // is the toolbar and views[16] the spinner. Reordering this array without also changing
        // the casts mismatches views and types.
        int[] ids = {R.id.toolbar, R.id.scrollView, R.id.profileContent, R.id.personalContainer,
                R.id.personalCheckMark, R.id.sharedContainer, R.id.sharedCheckMark, R.id.infoSubtitle,
                R.id.infoDescription, R.id.givenNameLayout, R.id.givenNameField, R.id.familyNameLayout,
                R.id.familyNameField, R.id.phoneNumberLayout, R.id.phoneNumberField, R.id.btnContinue,
                R.id.loading};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // findChildViewById searches below view, not view itself, and gives null when no
            // descendant has the id.
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                // The loop stops at the first gap. For example, with givenNameField absent it
                // throws at i = 10 naming that id, and the six ids after it are never checked.
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // Every element is non-null here; each cast throws ClassCastException if the layout gives
        // that id a different view type.
        return new FragmentSellerProfileBinding((FrameLayout) view, ToolbarBinding.bind(views[0]),
                (ScrollView) views[1], (LinearLayout) views[2], (LinearLayout) views[3], (ImageView) views[4],
                (LinearLayout) views[5], (ImageView) views[6], (TextView) views[7], (TextView) views[8],
                (TextInputLayout) views[9], (TextInputEditText) views[10], (TextInputLayout) views[11],
                (TextInputEditText) views[12], (TextInputLayout) views[13], (TextInputEditText) views[14],
                (SwishCtaButton) views[15], (ProgressBar) views[16]);
    }
}
