/*
 * Holds the views of a layout made of a root ConstraintLayout, a separator view, an icon and a
 * label, so callers reach them through fields instead of looking them up. getRoot returns the
 * ConstraintLayout.
 */
package ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class IconLabelBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final View separatorView;

    public final ImageView iconView;

    public final TextView labelView;

    public IconLabelBinding(ConstraintLayout rootView,
                             View separatorView,
                             ImageView iconView,
                             TextView labelView) {
        this.rootView = rootView;
        this.separatorView = separatorView;
        this.iconView = iconView;
        this.labelView = labelView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
