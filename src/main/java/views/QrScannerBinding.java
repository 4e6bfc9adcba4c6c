/*
 * Inflates the QR scanner layout and keeps typed references to its scanner, toolbar, buttons and
 * loading views, plus a nested binding for the camera-permission part. inflate looks each view up
 * by id once, then passes the results to the constructor in its argument order, so the two lists
 * must stay aligned. getRoot returns the inflated root constraint layout.
 */
package views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import androidx.core.widget.ContentLoadingProgressBar;

import se.valreria.business.R;
import se.valreria.business.qrscan.views.SwishQrScannerView;

import includes.IncludedLayoutBinding;

public final class QrScannerBinding implements ViewBinding {

    public final ImageButton buttonFlash;

    public final View fakeFlash;

    public final FrameLayout backgroundContainer;

    /**
     * toolbar is a ConstraintLayout. getRoot returns the first constraint layout argument, not
     * this one.
     */
    public final ConstraintLayout toolbar;

    public final TextView title;

    public final IncludedLayoutBinding cameraPermission;

    public final FrameLayout barcodeScannerOverlay;

    public final ContentLoadingProgressBar loading;

    public final ImageButton btnClose;

    public final SwishQrScannerView barcodeScannerView;

    public final ImageButton buttonScanFromPhotos;

    public final ConstraintLayout root;

    public QrScannerBinding(ConstraintLayout constraintLayout, FrameLayout frameLayout, FrameLayout frameLayout2, SwishQrScannerView swishQrScannerView, ImageView imageView, ImageButton imageButton, ImageButton imageButton2, ImageButton imageButton3, IncludedLayoutBinding includedLayoutBinding, View view, ContentLoadingProgressBar contentLoadingProgressBar, TextView textView, ConstraintLayout constraintLayout2) {
        this.root = constraintLayout;
        this.backgroundContainer = frameLayout;
        this.barcodeScannerOverlay = frameLayout2;
        this.barcodeScannerView = swishQrScannerView;
        // The three image buttons map by position: close, flash, then scan from photos.
        this.btnClose = imageButton;
        this.buttonFlash = imageButton2;
        this.buttonScanFromPhotos = imageButton3;
        // The permission section is held as its own binding, so its inner views are reached
        // through cameraPermission rather than through fields of this class.
        this.cameraPermission = includedLayoutBinding;
        this.fakeFlash = view;
        this.loading = contentLoadingProgressBar;
        this.title = textView;
        this.toolbar = constraintLayout2;
    }

    public static QrScannerBinding inflate(LayoutInflater inflater) {
        // A null parent with attachToRoot false means no parent layout params are applied; the
        // caller attaches the returned root itself.
        View root = inflater.inflate(R.layout.qr_scanner, null, false);
        // The cast assumes the layout's root is a ConstraintLayout. Each findViewById result must
        // match the type of its constructor parameter, and an id that is absent yields null. The
        // camera_permission view goes through IncludedLayoutBinding.bind to become a nested
        // binding.
        return new QrScannerBinding((ConstraintLayout) root, root.findViewById(R.id.background_container),
                root.findViewById(R.id.barcode_scanner_overlay), root.findViewById(R.id.barcode_scanner_view),
                root.findViewById(R.id.scanner_frame), root.findViewById(R.id.btn_close), root.findViewById(R.id.button_flash),
                root.findViewById(R.id.button_scan_from_photos), IncludedLayoutBinding.bind(root.findViewById(R.id.camera_permission)),
                root.findViewById(R.id.fake_flash), root.findViewById(R.id.loading), root.findViewById(R.id.title),
                root.findViewById(R.id.toolbar));
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
