package views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import androidx.core.widget.ContentLoadingProgressBar;

import se.valreria.business.qrscan.views.SwishQrScannerView;

import includes.IncludedLayoutBinding;

/**
 * Holds the views of the QR scanner layout: camera and overlay containers, the scanner view,
 * action buttons, hint text, a progress bar and an included layout's binding.
 */
public final class QrScannerBinding implements ViewBinding {

    public final ImageButton actionButton;

    public final View backgroundView;

    public final FrameLayout cameraContainer;

    /**
     * closeButton is a ConstraintLayout. getRoot returns the first constraint layout argument, not
     * this one.
     */
    public final ConstraintLayout closeButton;

    public final TextView hintText;

    public final IncludedLayoutBinding includedLayout;

    public final FrameLayout overlayContainer;

    public final ContentLoadingProgressBar progressBar;

    public final ImageButton scannerCancel;

    public final SwishQrScannerView scannerView;

    public final ImageButton secondaryActionButton;

    public final ConstraintLayout root;

    public QrScannerBinding(ConstraintLayout constraintLayout, FrameLayout frameLayout, FrameLayout frameLayout2, SwishQrScannerView swishQrScannerView, ImageView imageView, ImageButton imageButton, ImageButton imageButton2, ImageButton imageButton3, IncludedLayoutBinding includedLayoutBinding, View view, ContentLoadingProgressBar contentLoadingProgressBar, TextView textView, ConstraintLayout constraintLayout2) {
        this.root = constraintLayout;
        this.cameraContainer = frameLayout;
        this.overlayContainer = frameLayout2;
        this.scannerView = swishQrScannerView;
        // The three image buttons map by position: cancel, primary action, then secondary action.
        this.scannerCancel = imageButton;
        this.actionButton = imageButton2;
        this.secondaryActionButton = imageButton3;
        this.includedLayout = includedLayoutBinding;
        this.backgroundView = view;
        this.progressBar = contentLoadingProgressBar;
        this.hintText = textView;
        this.closeButton = constraintLayout2;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
