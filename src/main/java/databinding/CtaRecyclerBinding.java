/*
 * Holds the views of a screen made of a toolbar, a list, a content layout, a Material button and a
 * call-to-action button under a ConstraintLayout root. The caller passes them all in, and none is
 * looked up here. getRoot returns the root.
 */
package databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import se.valreria.business.common.ui.views.SwishCtaButton;

import androidx.viewbinding.ViewBinding;

public final class CtaRecyclerBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final SwishCtaButton ctaButton;

  public final ConstraintLayout contentLayout;

  public final RecyclerView recyclerView;

  public final MaterialButton actionButton;

  /**
   * A nested binding, so the toolbar's root and title are reached through it and not through this
   * class.
   */
  public final ToolbarBinding toolbar;

  public CtaRecyclerBinding(ConstraintLayout rootView,
      SwishCtaButton ctaButton, ConstraintLayout contentLayout,
      RecyclerView recyclerView, MaterialButton actionButton,
      ToolbarBinding toolbar) {
    this.root = rootView;
    this.ctaButton = ctaButton;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.actionButton = actionButton;
    this.toolbar = toolbar;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
