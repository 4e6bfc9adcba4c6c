/*
 * Holds typed references to a layout with two Material buttons and a title and subtitle, so
 * callers reach these views without lookups; getRoot returns the constraint layout stored as
 * zClose.
 */
package views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

public final class ButtonsBinding implements ViewBinding {

    public final MaterialButton primaryButton;

    public final MaterialButton secondaryButton;

    public final TextView subtitleText;

    public final TextView titleText;

    public final ConstraintLayout zClose;

    public ButtonsBinding(ConstraintLayout constraintLayout, MaterialButton materialButton, MaterialButton materialButton2, LinearLayout linearLayout, TextView textView, TextView textView2) {
        this.zClose = constraintLayout;
        this.primaryButton = materialButton;
        this.secondaryButton = materialButton2;
        // Text views map by position, the first to the title and the second to the subtitle, so
        // swapping the arguments swaps the two texts.
        this.titleText = textView;
        this.subtitleText = textView2;
    }

    @Override
    public View getRoot() {
        return this.zClose;
    }
}
