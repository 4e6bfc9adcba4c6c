package databinding;


import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of a list row (switch_item, user_cell): the root, the row's views in layout order,
 * its icon and its trailing accessory view.
 */
public final class ItemBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final View icon;

  public final View accessory;

  public ItemBinding(ConstraintLayout rootView, View first, View divider, View icon, View fourth,
      View fifth, View accessory) {
    this.root = rootView;
    this.icon = icon;
    this.accessory = accessory;
  }

  @Override
  public View getRoot() {
    return root;
  }

  /** In a user cell: the subtitle under the name (the number with its type, or plain text). */
  public View getSubtitle() {
    return accessory;
  }
}
