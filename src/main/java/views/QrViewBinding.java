/*
 * Binds a QR display layout, holding its constraint-layout root, the QR view and a caption text;
 * getRoot returns the root.
 */
package views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import se.valreria.business.common.ui.views.QrView;

public final class QrViewBinding implements ViewBinding {

    public final TextView caption;

    public final QrView qrView;

    public final ConstraintLayout root;

    public QrViewBinding(ConstraintLayout constraintLayout, QrView qrView, ImageView imageView, TextView textView, TextView textView2) {
        this.root = constraintLayout;
        this.qrView = qrView;
        // The caption is taken from the second text-view argument.
        this.caption = textView2;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
