/*
 * Takes a composition that Lottie has finished loading and installs it as the looping
 * indeterminate drawable of a progress bar. The constructor captures the flag and the bar, and
 * onResult does all the work once Lottie delivers its result. When the flag is set, the drawable's
 * fills take the bar's accent colour. The drawable starts before it is attached, every key path it
 * resolves is logged, and the bar is then resized to the animation's own bounds.
 */
package app.ui2;

import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.SimpleLottieValueCallback;
import com.google.android.material.color.MaterialColors;

import java.util.Iterator;

import logging.AppLogger;

public final class BouncingBallsListener implements LottieListener {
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
        // The cast assumes the listener only receives compositions; any other result object would
        // throw ClassCastException here.
        LottieComposition composition = (LottieComposition) obj;
        LottieDrawable drawable = new LottieDrawable();
        drawable.setComposition(composition);
        // A repeat count of -1 is Lottie's infinite value, so the animation loops for as long as
        // the bar shows it.
        drawable.setRepeatCount(-1);
        if (useBouncingBalls) {
            KeyPath fillPath = new KeyPath("**", "Fill 1");
            Integer property = LottieProperty.COLOR;
            // Recolors every layer named Fill 1, at any depth, through a callback tied to the
            // progress bar.
            // (R8 merged the colour callback into the excluded MultiCallback: the bar's accent colour.)
            SimpleLottieValueCallback<Integer> multiCallback = frameInfo -> MaterialColors.getColor(progressBar, android.R.attr.colorAccent);
            drawable.addValueCallback(fillPath, property, multiCallback);
        }
        drawable.start();
        Iterator it = drawable.resolveKeyPath(new KeyPath("**")).iterator();
        while (it.hasNext()) {
            AppLogger.log("KeyPath: " + (KeyPath) it.next());
        }
        progressBar.setIndeterminateDrawable(drawable);
        ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
        // The bar takes the composition's intrinsic pixel size, replacing whatever width and
        // height the layout gave it, and requestLayout makes the new size take effect.
        layoutParams.width = composition.getBounds().width();
        layoutParams.height = composition.getBounds().height();
        progressBar.requestLayout();
    }
}
