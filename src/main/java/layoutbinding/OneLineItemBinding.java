/*
 * Holds the six views of a one-line list item in public final fields that the constructor sets
 * once. getRoot returns the constraint layout stored as root.
 */
package layoutbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of one_line_item: start icon, text, secondary text, chevron and divider.
 */
public final class OneLineItemBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final ImageView chevron;

  public final View divider;

  public final ImageView imageIconStart;

  public final TextView secondaryText;

  public final TextView text;

  public OneLineItemBinding(ConstraintLayout rootView, ImageView chevron, View divider,
      ImageView imageIconStart, TextView secondaryText, TextView text) {
    this.root = rootView;
    this.chevron = chevron;
    this.divider = divider;
    this.imageIconStart = imageIconStart;
    this.secondaryText = secondaryText;
    this.text = text;
  }

  /**
   * Returns the root field. The return type is declared as View, but the field always holds the
   * ConstraintLayout that the constructor took.
   */
  @Override
  public View getRoot() {
    return root;
  }
}
