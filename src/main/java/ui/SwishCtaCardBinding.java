/*
 * Holds the buttons of a layout with two cards and a nested toolbar binding, exposing the root
 * ConstraintLayout through getRoot. The constructor also receives the two card views and their
 * title and description text views, but stores only the root, the three buttons and
 * summaryBinding, so those other views are not reachable from this object. summaryBinding is a
 * separate binding, so its own views are reached through it rather than through fields here.
 */
package ui;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import databinding.ToolbarBinding;

import se.valreria.business.common.ui.views.SwishCtaButton;

public final class SwishCtaCardBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    
    public final SwishCtaButton primaryButton;
    
    public final MaterialButton secondaryButton;
    
    public final SwishCtaButton secondaryCtaButton;

    public final ToolbarBinding summaryBinding;

    public SwishCtaCardBinding(ConstraintLayout rootView,
            SwishCtaButton primaryButton,
            MaterialCardView primaryCardView,
            TextView primaryTitleView,
            TextView primaryDescriptionView,
            MaterialButton secondaryButton,
            SwishCtaButton secondaryCtaButton,
            MaterialCardView secondaryCardView,
            TextView secondaryTitle,
            ToolbarBinding summaryBinding) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.secondaryCtaButton = secondaryCtaButton;

        this.summaryBinding = summaryBinding;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
