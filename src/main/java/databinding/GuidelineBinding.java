/*
 * Keeps the root, a divider and a title of a ConstraintLayout layout that also has an image and a
 * left guideline. The constructor only stores references, and getRoot hands back the root.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;

public final class GuidelineBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final View divider;

  public final TextView titleView;

  public GuidelineBinding(ConstraintLayout rootView, ImageView image,
      View divider, Guideline guidelineLeft, TextView titleView) {
    this.root = rootView;
    this.divider = divider;
    this.titleView = titleView;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
