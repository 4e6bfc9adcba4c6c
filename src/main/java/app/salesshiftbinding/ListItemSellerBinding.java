/*
 * Holds the views of one seller list row as public final fields, each set once by the constructor.
 * getRoot hands the row's ConstraintLayout to code that works with any ViewBinding.
 */
package app.salesshiftbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import se.valreria.business.common.ui.views.ProfileImage;

/**
 * The views of list_item_seller: active dot, chevron, divider, profile icon and the seller's
 * name (info).
 */
public final class ListItemSellerBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final ImageView activeIndicator;
    public final ImageView chevron;
    public final View divider;
    public final ProfileImage icon;
    public final TextView info;

    /**
     * The constructor finds and checks nothing. The caller looks up each view and passes it in,
     * and a null argument is stored as given.
     */
    public ListItemSellerBinding(ConstraintLayout root, ImageView activeIndicator, ImageView chevron, View divider,
                                 ProfileImage icon, TextView info) {
        this.root = root;
        this.activeIndicator = activeIndicator;
        this.chevron = chevron;
        this.divider = divider;
        this.icon = icon;
        this.info = info;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
