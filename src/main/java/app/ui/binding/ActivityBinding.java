/*
 * View binding that keeps an activity layout's root ConstraintLayout and its text, progress, list
 * and toolbar views, and returns the root from getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import databinding.ToolbarBinding;

import androidx.core.widget.ContentLoadingProgressBar;

import androidx.viewbinding.ViewBinding;

public final class ActivityBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView textView;
    public final ContentLoadingProgressBar progressBar;
    public final RecyclerView recyclerView;
    /**
     * Holds the ToolbarBinding argument, not a TextView.
     */
    public final ToolbarBinding titleView;

    /**
     * Arguments are stored as given, with no null checks.
     */
    public ActivityBinding(ConstraintLayout constraintLayout, TextView textView, ContentLoadingProgressBar contentLoadingProgressBar, RecyclerView recyclerView, TextView textView2, ToolbarBinding toolbarBinding) {
        this.rootView = constraintLayout;
        this.textView = textView;
        this.progressBar = contentLoadingProgressBar;
        this.recyclerView = recyclerView;
        this.titleView = toolbarBinding;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
