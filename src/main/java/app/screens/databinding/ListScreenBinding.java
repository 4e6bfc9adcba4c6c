/*
 * Holds typed references to a list screen: a RecyclerView, a container, an action button, a
 * call-to-action button, a progress bar and a toolbar sub-binding. The constructor stores them as
 * given, and getRoot returns the root.
 */
package app.screens.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.widget.ContentLoadingProgressBar;
import com.google.android.material.button.MaterialButton;

import databinding.ToolbarBinding;

import se.valreria.business.common.ui.views.SwishCtaButton;

import androidx.viewbinding.ViewBinding;

public final class ListScreenBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootView;

    @NonNull public final LinearLayout container;
    @NonNull public final MaterialButton actionButton;
    @NonNull public final SwishCtaButton ctaButton;
    /**
     * Show and hide this bar through its show and hide methods, which delay briefly so that quick
     * loads do not flicker.
     */
    @NonNull public final ContentLoadingProgressBar progressBar;
    @NonNull public final RecyclerView recyclerView;
    /**
     * Toolbar views are reached through this nested binding, not as fields of this class.
     */
    @NonNull public final ToolbarBinding contentHolder;


    /**
     * Arguments are positional in the declared order, and each one is stored into the field of the
     * same name.
     */
    public ListScreenBinding(
            @NonNull ConstraintLayout rootView,

            @NonNull LinearLayout container,
            @NonNull MaterialButton actionButton,
            @NonNull SwishCtaButton ctaButton,
            @NonNull ContentLoadingProgressBar progressBar,
            @NonNull RecyclerView recyclerView,
            @NonNull ToolbarBinding contentHolder
    ) {
        this.rootView = rootView;

        this.container = container;
        this.actionButton = actionButton;
        this.ctaButton = ctaButton;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.contentHolder = contentHolder; }

    @NonNull @Override public View getRoot() {
        return rootView;
    }
}
