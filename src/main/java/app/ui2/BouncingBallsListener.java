package app.ui2;

import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.melsanor.apputils.appcompat.ui.MultiCallback;

import java.util.Iterator;

import animation.AnimationProperty;
import animation.Composition;
import animation.CompositionDrawable;
import animation.DrawableValueCallback;
import animation.ResultListener;

import keypath.KeyPath;

import logging.AppLogger;

/**
 * Installs a loaded animation composition as the progress bar's looping indeterminate drawable and
 * sizes the bar to the composition's bounds.
 */
public final class BouncingBallsListener implements ResultListener {
    public final boolean $useBouncingBalls;

    public final ProgressBar $this_useBouncingBalls;

    public BouncingBallsListener(boolean useBouncingBalls, ProgressBar progressBar) {
        this.$useBouncingBalls = useBouncingBalls;
        this.$this_useBouncingBalls = progressBar;
    }

    @Override
    public final void onResult(Object obj) {
        boolean useBouncingBalls = this.$useBouncingBalls;
        ProgressBar progressBar = this.$this_useBouncingBalls;
        Composition composition = (Composition) obj;
        CompositionDrawable drawable = new CompositionDrawable();
        drawable.setComposition(composition);
        // A count of -1 repeats the animation indefinitely.
        drawable.animator.setRepeatCount(-1);
        if (useBouncingBalls) {
            KeyPath fillPath = new KeyPath("**", "Fill 1");
            Integer property = AnimationProperty.COLOR;
            // Recolors every layer named Fill 1, at any depth, through a callback tied to the
            // progress bar.
            MultiCallback multiCallback = new MultiCallback(progressBar, 7);
            drawable.addValueCallback(fillPath, property, new DrawableValueCallback(drawable, multiCallback));
        }
        drawable.start();
        // Logs every key path in the composition.
        Iterator it = drawable.resolveKeyPath(new KeyPath("**")).iterator();
        while (it.hasNext()) {
            AppLogger.log("KeyPath: " + (KeyPath) it.next());
        }
        progressBar.setIndeterminateDrawable(drawable);
        // Assumes the bar already has layout params; null would throw here.
        ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
        layoutParams.width = composition.bounds.width();
        layoutParams.height = composition.bounds.height();
        progressBar.requestLayout();
    }
}
