/*
 * Holds views of the organisation picker header that have already been found. There is no bind or
 * inflate here, so whoever creates it passes each view to the constructor, and getRoot returns
 * root. The badge is reached through commerceNumberBadge, for example
 * commerceNumberBadge.badgeText for its text.
 */
package bindings;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout_select_org_header: title, number badge, subtitle and the number pick button.
 */
public final class RankedItem implements ViewBinding {
  public final ConstraintLayout root;

  /**
   * This is a nested binding, not a view. AdminEvent's constructor is private, so the object
   * passed here can only come from AdminEvent.bind.
   */
  public final AdminEvent commerceNumberBadge;

  public final ConstraintLayout layout;

  public final TextView expandedTitle;

  public final ImageButton pickNumberButton;

  public final TextView subtitle;

  public RankedItem(ConstraintLayout rootView, AdminEvent commerceNumberBadge,
      ConstraintLayout layout, TextView expandedTitle, ImageButton pickNumberButton,
      TextView subtitle) {
    this.root = rootView;
    this.commerceNumberBadge = commerceNumberBadge;
    this.layout = layout;
    this.expandedTitle = expandedTitle;
    this.pickNumberButton = pickNumberButton;
    this.subtitle = subtitle;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
