/*
 * Holds the views of a layout with a call-to-action button and a title under a ConstraintLayout
 * root. The caller supplies every view, and the constructor stores references without looking
 * anything up. getRoot returns the root, and the two delete-admin getters return the stored button
 * and title under names specific to that sheet.
 */
package databinding;


import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import se.valreria.business.common.ui.views.SwishCtaButton;

import androidx.viewbinding.ViewBinding;

public final class CtaLayoutBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final SwishCtaButton ctaButton;

  public final TextView titleView;

  public CtaLayoutBinding(ConstraintLayout rootView, SwishCtaButton ctaButton,
      TextView titleView, TextView messageView) {
    this.root = rootView;
    this.ctaButton = ctaButton;
    this.titleView = titleView;
  }

  @Override
  public View getRoot() {
    return root;
  }

  /** In the delete-admin sheet: the delete button. */
  public SwishCtaButton getDeleteAdminButton() {
    // Returns the same object as the public ctaButton field.
    return ctaButton;
  }

  /** In the delete-admin sheet: the question naming the admin. */
  public TextView getDeleteAdminSubtitle() {
    return titleView;
  }
}
