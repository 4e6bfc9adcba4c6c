/*
 * Holds the views of one selectable row. There is no bind or inflate, so they come in ready-made
 * through the constructor. The subtitle is a SwishNumberSubtitle rather than a plain TextView, and
 * root, the row's ConstraintLayout, is what getRoot returns.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.checkbox.MaterialCheckBox;

import se.valreria.business.common.ui.views.SwishNumberSubtitle;

/** Binding of list_item_selectable: a row with a check box, title and subtitle. */
public final class ListItemSelectableBinding implements ViewBinding {
  public final ConstraintLayout root;

  /**
   * The check box is exposed directly, so callers read and set its checked state on this view.
   */
  public final MaterialCheckBox checkbox;

  public final View divider;

  public final SwishNumberSubtitle subtitle;

  public final TextView title;

  public ListItemSelectableBinding(ConstraintLayout root, MaterialCheckBox checkbox, View divider,
      SwishNumberSubtitle subtitle, TextView title) {
    this.root = root;
    this.checkbox = checkbox;
    this.divider = divider;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
