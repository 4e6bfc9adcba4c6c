/*
 * Holds typed references to a list screen with a RecyclerView, a placeholder view, a progress bar,
 * a call-to-action button and a toolbar sub-binding. getRoot returns the root ConstraintLayout.
 */
package app.screens.databinding;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.widget.ContentLoadingProgressBar;

import databinding.ToolbarBinding;

import se.valreria.business.common.ui.views.SwishCtaButton;

import androidx.viewbinding.ViewBinding;

public final class LoadingListBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootView;

    @NonNull public final SwishCtaButton ctaButton;
    @NonNull public final ContentLoadingProgressBar progressBar;
    /**
     * placeholder is typed as a plain View, so cast it before calling methods specific to a widget
     * type.
     */
    @NonNull public final View placeholder;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final ToolbarBinding contentHolder;


    /**
     * The parameter named progress is stored as progressBar. Every other kept parameter goes to
     * the field of the same name.
     */
    public LoadingListBinding(
            @NonNull ConstraintLayout rootView,

            @NonNull SwishCtaButton ctaButton,
            @NonNull ViewStub placeholderStub,
            @NonNull ContentLoadingProgressBar progress,
            @NonNull View placeholder,
            @NonNull RecyclerView recyclerView,
            @NonNull ToolbarBinding contentHolder
    ) {
        this.rootView = rootView;

        this.ctaButton = ctaButton;
        this.progressBar = progress;
        this.placeholder = placeholder;
        this.recyclerView = recyclerView;
        this.contentHolder = contentHolder; }

    @NonNull @Override public View getRoot() {
        return rootView;
    }
}
