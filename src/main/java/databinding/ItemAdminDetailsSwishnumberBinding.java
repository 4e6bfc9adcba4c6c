/*
 * Holds the views of one number row in an admin's details list. It finds nothing itself: whoever
 * creates it passes each view in. getNameView and getTypeView return the same objects as the
 * public fields name and swishnumber, so either path reaches the same view. divider and invitedBy
 * have no getter and are reached only through their fields.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import se.valreria.business.common.ui.views.SwishNumberSubtitle;

/** Binding of item_admin_details_swishnumber: a number the admin holds, its name and type. */
public final class ItemAdminDetailsSwishnumberBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final View divider;

  public final TextView invitedBy;

  public final TextView name;

  public final SwishNumberSubtitle swishnumber;

  public ItemAdminDetailsSwishnumberBinding(ConstraintLayout root, View divider, TextView invitedBy,
      TextView name, SwishNumberSubtitle swishnumber) {
    this.root = root;
    this.divider = divider;
    this.invitedBy = invitedBy;
    this.name = name;
    this.swishnumber = swishnumber;
  }

  public TextView getNameView() {
    return name;
  }

  /** The number with its type badge. */
  public SwishNumberSubtitle getTypeView() {
    return swishnumber;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
