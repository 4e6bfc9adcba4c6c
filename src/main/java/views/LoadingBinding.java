/*
 * Binds a loading screen built from a constraint-layout root, a frame-layout container and a
 * content-loading progress bar. getRoot returns the root.
 */
package views;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import androidx.core.widget.ContentLoadingProgressBar;

public final class LoadingBinding implements ViewBinding {

    public final FrameLayout container;

    public final ContentLoadingProgressBar progress;

    public final ConstraintLayout root;

    public LoadingBinding(ConstraintLayout constraintLayout, FrameLayout frameLayout, ContentLoadingProgressBar contentLoadingProgressBar) {
        this.root = constraintLayout;
        this.container = frameLayout;
        // Because the bar is a ContentLoadingProgressBar, its show and hide calls are delayed
        // rather than applied at once.
        this.progress = contentLoadingProgressBar;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
