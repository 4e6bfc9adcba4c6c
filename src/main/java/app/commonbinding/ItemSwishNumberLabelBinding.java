/*
 * Holds the two views of one number-label item, so callers reach the number badge through a typed
 * field instead of a lookup.
 */
package app.commonbinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import se.valreria.business.common.ui.views.SwishNumberSubtitle;

/**
 * The views of item_swish_number_label: the number badge (container).
 */
public final class ItemSwishNumberLabelBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final SwishNumberSubtitle container;

    /**
     * Both views are stored exactly as passed, with no null check.
     */
    public ItemSwishNumberLabelBinding(ConstraintLayout root, SwishNumberSubtitle container) {
        this.root = root;
        this.container = container;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
