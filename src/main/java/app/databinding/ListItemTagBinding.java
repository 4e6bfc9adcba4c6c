/*
 * Wraps one inflated tag row. bind casts the row's root to LinearLayout and finds the chip group
 * and the delete icon by id, so callers read typed fields instead of searching the row.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.ChipGroup;

import se.valreria.business.R;

/** Binding of list_item_tag: the tag's chip and its delete icon. */
public final class ListItemTagBinding implements ViewBinding {
  public final LinearLayout root;
  public final ChipGroup tagNameChipGroup;
  public final ImageView deleteIcon;

  private ListItemTagBinding(LinearLayout root, ChipGroup tagNameChipGroup, ImageView deleteIcon) {
    this.root = root;
    this.tagNameChipGroup = tagNameChipGroup;
    this.deleteIcon = deleteIcon;
  }

  @Override
  public View getRoot() {
    return root;
  }

  /**
   * The view passed in must be the row's LinearLayout root, or the cast throws ClassCastException.
   * An id the row lacks gives a null field, not an error.
   */
  public static ListItemTagBinding bind(View view) {
    return new ListItemTagBinding((LinearLayout) view, view.findViewById(R.id.tagNameChipGroup),
        view.findViewById(R.id.deleteIcon));
  }
}
