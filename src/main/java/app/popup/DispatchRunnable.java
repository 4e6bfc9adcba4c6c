/*
 * Bundles six deferred jobs into one Runnable whose kind picks the job. Kind 1 schedules writing
 * the startup profile, 2 checks a barcode detector, 3 hands a provider to a holder, and 4 and 5
 * add a new entry to a registry. Any other kind shows a tooltip popup above a view. target and
 * argument are cast for each kind, so a kind whose types don't match them throws
 * ClassCastException when it runs.
 */
package app.popup;

import app.keys.Key;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.profileinstaller.ProfileInstallerInitializer;

import app.barcode.camera.BarcodeScannerView;
import app.ui.TooltipView;
import app.ui.TouchInterceptor;

import com.melsanor.apputils.appcompat.ui.UiUtils;

import androidx.profileinstaller.ProfileInstaller;

import app.inject.Deferred;
import app.inject.Provider;

import java.util.Objects;
import java.util.Random;

import app.components.DeferredHolder;
import app.components.ProviderState;

import com.google.android.gms.vision.barcode.BarcodeDetector;

import app.entries.ComponentEntry;
import app.entries.ServiceEntry;

import logging.AppLogger;

import kotlin.jvm.internal.Intrinsics;

import app.components.ComponentRegistry;
import app.components.ServiceRegistry;

// Runs one of several deferred actions, chosen by kind, on the two captured objects.
public final class DispatchRunnable implements Runnable {
    /**
     * Values outside 1 to 5, including 0, fall to the tooltip branch.
     */
    public final int kind;
    /**
     * Holds the view, initializer, detector, holder or registry, depending on kind.
     */
    public final Object target;
    /**
     * Holds the tooltip, context, scanner view, provider or key, depending on kind.
     */
    public final Object argument;

    public DispatchRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        Handler handler;
        switch (kind) {
            // Measures the tooltip within the width available around the target's centre, sizes
            // the popup to that measurement and shows it just above the target.
            default:
                View targetView = (View) target;
                TooltipView tooltipView = (TooltipView) argument;
                int dummyTag = TooltipView.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(targetView, "$targetView");
                Intrinsics.checkNotNullParameter(tooltipView, "this$0");

                int[] loc = {0, 0};
                targetView.getLocationInWindow(loc);
                // absX is the target's horizontal centre in window coordinates; for example, left
                // 100 and width 200 give 200.
                int absX = loc[0] + targetView.getMeasuredWidth() / 2;

                PopupWindow popup = new PopupWindow(tooltipView, -2, -2);  // WRAP_CONTENT
                // Gives the popup a transparent background, so only the tooltip's own drawing
                // shows.
                popup.setBackgroundDrawable(new ColorDrawable(0));
                popup.setOutsideTouchable(true);
                popup.setTouchInterceptor(new TouchInterceptor(popup));

                int targetWidth;
                int halfRoot = targetView.getRootView().getMeasuredWidth() / 2;
                // The tooltip is centred on the target, so its width is capped at twice the
                // distance to the nearer root edge, less twice dpToPxRounded of 16. Example: root 1080 and
                // absX 800 give (1080 - 800) * 2 = 560 before that margin.
                if (absX > halfRoot) {
                    int remaining = (targetView.getRootView().getMeasuredWidth() - absX) * 2;
                    Context ctx = tooltipView.getContext();
                    Intrinsics.checkNotNullExpressionValue(ctx, "context");
                    Resources res = ctx.getResources();
                    Intrinsics.checkNotNullExpressionValue(res, "resources");
                    float margin = 16.0F;
                    targetWidth = remaining - UiUtils.dpToPxRounded(res, margin) * 2;
                } else {
                    Context ctx = tooltipView.getContext();
                    Intrinsics.checkNotNullExpressionValue(ctx, "context");
                    Resources res = ctx.getResources();
                    Intrinsics.checkNotNullExpressionValue(res, "resources");
                    targetWidth = absX * 2 - UiUtils.dpToPxRounded(res, 16.0F) * 2;
                }

                // Measuring must come before setWidth and setHeight, which read the measured size.
                // AT_MOST lets the tooltip be narrower than the cap.
                tooltipView.measure(View.MeasureSpec.makeMeasureSpec(targetWidth, View.MeasureSpec.AT_MOST), 0);
                popup.setWidth(tooltipView.getMeasuredWidth());
                popup.setHeight(tooltipView.getMeasuredHeight());

                // Centres the tooltip over the target; a target 200 wide and a tooltip 300 wide
                // give 100 - 150 = -50.
                int anchorXOffset = (targetView.getMeasuredWidth() / 2) - (tooltipView.getMeasuredWidth() / 2);
                // showAsDropDown places the popup below the anchor's bottom edge. Moving up by
                // both heights puts the tooltip's bottom at the target's top.
                int anchorYOffset = (-tooltipView.getMeasuredHeight()) - targetView.getMeasuredHeight();

                int paddingBottom = tooltipView.getPaddingBottom();
                // Adding the bottom padding lets the padded area overlap the target. The next two
                // steps lift it further by dpToPxRounded of 6.5 and 5.
                int adjustedY = anchorYOffset + paddingBottom;

                Context ctx2 = tooltipView.getContext();
                Intrinsics.checkNotNullExpressionValue(ctx2, "context");
                Resources res2 = ctx2.getResources();
                Intrinsics.checkNotNullExpressionValue(res2, "resources");
                adjustedY -= UiUtils.dpToPxRounded(res2, 6.5f);

                Context ctx3 = tooltipView.getContext();
                Intrinsics.checkNotNullExpressionValue(ctx3, "context");
                Resources res3 = ctx3.getResources();
                Intrinsics.checkNotNullExpressionValue(res3, "resources");
                adjustedY -= UiUtils.dpToPxRounded(res3, 5.0F);

                popup.showAsDropDown(targetView, anchorXOffset, adjustedY);
                break;
            // Schedules ProfileInstaller.writeProfile on the main thread between 5000 and 5999 ms
            // after this runs.
            case 1:  // ProfileInstallerInitializer
                ProfileInstallerInitializer initializer = (ProfileInstallerInitializer) target;
                Context appContext = (Context) argument;
                Objects.requireNonNull(initializer);
                // From API 28 the handler posts asynchronous messages, which the main looper's
                // synchronization barriers do not hold back.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = Handler.createAsync(Looper.getMainLooper());
                } else {
                    handler = new Handler(Looper.getMainLooper());
                }
                // Math.max(1000, 1) is 1000, so nextInt returns 0 to 999 and the delay ranges from
                // 5000 to 5999.
                int maxDelay = Math.max(1000, 1);
                int randomDelay = new Random().nextInt(maxDelay);
                long finalDelay = (long) (5000 + randomDelay);
                handler.postDelayed(() -> ProfileInstaller.writeProfile(appContext), finalDelay);
                break;
            // If the detector is still not operational when this runs, the branch logs that and
            // tells the listener, if one is set, that the camera stopped. An operational detector
            // leaves everything unchanged.
            case 2:
                BarcodeDetector detector = (BarcodeDetector) target;
                BarcodeScannerView scannerView = (BarcodeScannerView) argument;
                int defaultRes = BarcodeScannerView.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(detector, "$barcodeDetector");
                Intrinsics.checkNotNullParameter(scannerView, "this$0");
                if (!detector.isOperational()) {
                    AppLogger.log("Barcode detector still not operational");
                    BarcodeScannerView.ScanListener listener = scannerView.getListener();
                    if (listener != null) {
                        listener.onCameraStopped();
                    }
                }
                break;
            // Only a holder whose provider is still EMPTY accepts a provider; a second call throws
            // IllegalStateException.
            case 3:
                DeferredHolder holder = (DeferredHolder) target;
                Provider provider = (Provider) argument;
                if (holder.provider != ProviderState.EMPTY) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                Deferred.Listener pending;
                // Under the holder's lock, the pending listener is taken and cleared in the same
                // step that stores the provider.
                synchronized (holder) {
                    pending = holder.pendingListener;
                    holder.pendingListener = null;
                    holder.provider = provider;
                }
                // The listener runs after the lock is released, with the provider just stored.
                pending.onProvided(provider);
                break;
            // Builds an entry for the key and adds it to the registry's entries; a null result
            // adds nothing.
            case 4:
                ComponentRegistry registry = (ComponentRegistry) target;
                Key key = (Key) argument;
                ComponentEntry entry = registry.createEntry(key);
                if (entry != null) {
                    registry.entries.add(entry);
                }
                break;
            // Same as kind 4, for a ServiceRegistry and its service entries.
            case 5:
                ServiceRegistry sreg = (ServiceRegistry) target;
                key = (Key) argument;
                ServiceEntry serviceEntry = sreg.createEntry(key);
                if (serviceEntry != null) {
                    sreg.entries.add(serviceEntry);
                }
                break;
        }
    }
}
