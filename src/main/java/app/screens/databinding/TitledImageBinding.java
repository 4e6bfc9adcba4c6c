/*
 * Holds typed references to a layout's root and its title text view, and getRoot returns the root.
 */
package app.screens.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class TitledImageBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootView;

    @NonNull public final TextView titleText;


    /**
     * Arguments are positional: the root first, then the image view, then the title text.
     */
    public TitledImageBinding(
            @NonNull ConstraintLayout rootView,

            @NonNull ImageView imageView,
            @NonNull TextView titleText
    ) {
        this.rootView = rootView;

        this.titleText = titleText; }

    @NonNull @Override public View getRoot() {
        return rootView;
    }
}
