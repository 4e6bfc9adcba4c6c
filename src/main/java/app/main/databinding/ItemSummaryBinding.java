/*
 * Holds typed references to a layout's constraint root and its three text views. The constructor
 * only stores what it is given, and getRoot returns the root.
 */
package app.main.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ItemSummaryBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootView;

    @NonNull public final TextView primaryText;
    @NonNull public final TextView secondaryText;
    @NonNull public final TextView tertiaryText;


    /**
     * Arguments are positional and three of them share the TextView type. Passing those in another
     * order compiles but binds the wrong views.
     */
    public ItemSummaryBinding(
            @NonNull ConstraintLayout rootView,

            @NonNull TextView primaryText,
            @NonNull ImageView thumbnailView,
            @NonNull TextView secondaryText,
            @NonNull TextView tertiaryText
    ) {
        this.rootView = rootView;

        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText; }

    @NonNull @Override public View getRoot() {
        return rootView;
    }
}
