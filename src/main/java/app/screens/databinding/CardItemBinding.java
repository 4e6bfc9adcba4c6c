/*
 * Holds typed references to a card layout's image, divider and three text views, with the card
 * itself as the root returned by getRoot.
 */
package app.screens.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;

public final class CardItemBinding implements ViewBinding {
    @NonNull public final MaterialCardView rootView;

    @NonNull public final ImageView imageView;
    @NonNull public final View divider;
    @NonNull public final TextView firstText;
    @NonNull public final TextView secondText;
    @NonNull public final TextView thirdText;


    /**
     * Parameter names differ from the fields. firstLine fills firstText and secondLine fills
     * secondText. The last parameter, named secondText, fills thirdText, so pass the third text
     * view last.
     */
    public CardItemBinding(
            @NonNull MaterialCardView rootView,

            @NonNull ImageView imageView,
            @NonNull View divider,
            @NonNull TextView firstLine,
            @NonNull TextView secondLine,
            @NonNull TextView secondText
    ) {
        this.rootView = rootView;

        this.imageView = imageView;
        this.divider = divider;
        this.firstText = firstLine;
        this.secondText = secondLine;
        this.thirdText = secondText; }

    @NonNull @Override public View getRoot() {
        return rootView;
    }
}
