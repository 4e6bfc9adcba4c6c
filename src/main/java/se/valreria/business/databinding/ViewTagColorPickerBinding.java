/*
 * Binds the ten colour radio buttons of a merge layout, which has no root of its own, so the view
 * passed to bind, which holds the merged buttons, serves as the root.
 */
package se.valreria.business.databinding;

import android.view.View;
import android.widget.RadioButton;

import androidx.viewbinding.ViewBinding;

import se.valreria.business.R;

/** Binding of view_tag_color_picker (a merge layout): the ten colour buttons. */
public final class ViewTagColorPickerBinding implements ViewBinding {
  private final View root;
  public final RadioButton col1;
  public final RadioButton col2;
  public final RadioButton col3;
  public final RadioButton col4;
  public final RadioButton col5;
  public final RadioButton col6;
  public final RadioButton col7;
  public final RadioButton col8;
  public final RadioButton col9;
  public final RadioButton col10;

  /**
   * Maps cols[0] to col1 through cols[9] to col10; an array with fewer than ten entries makes this
   * throw ArrayIndexOutOfBoundsException.
   */
  private ViewTagColorPickerBinding(View root, RadioButton[] cols) {
    this.root = root;
    this.col1 = cols[0];
    this.col2 = cols[1];
    this.col3 = cols[2];
    this.col4 = cols[3];
    this.col5 = cols[4];
    this.col6 = cols[5];
    this.col7 = cols[6];
    this.col8 = cols[7];
    this.col9 = cols[8];
    this.col10 = cols[9];
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static ViewTagColorPickerBinding bind(View view) {
    // The array order must run from col1 to col10, since the constructor assigns by position.
    return new ViewTagColorPickerBinding(view, new RadioButton[] {
        view.findViewById(R.id.col1), view.findViewById(R.id.col2), view.findViewById(R.id.col3),
        view.findViewById(R.id.col4), view.findViewById(R.id.col5), view.findViewById(R.id.col6),
        view.findViewById(R.id.col7), view.findViewById(R.id.col8), view.findViewById(R.id.col9),
        view.findViewById(R.id.col10)});
  }
}
