/*
 * Wraps a toolbar's root and title view, with layoutType choosing how getRoot casts the root. One
 * class can thus stand for toolbars whose root is a Toolbar, a MaterialCardView or a
 * ConstraintLayout. bind handles only the Toolbar case: it requires the view to be a Toolbar,
 * searches its children for the title and builds a binding with layoutType 1.
 */
package databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melsanor.apputils.appcompat.ui.UiUtils;
import com.google.android.material.card.MaterialCardView;

import se.valreria.business.R;

import androidx.viewbinding.ViewBinding;

public final class ToolbarBinding implements ViewBinding {
  /** Selects the root view type: 1 is a Toolbar, 2 a MaterialCardView, others a ConstraintLayout. */
  public final int layoutType;

  public final Object toolbarView;

  public final Object toolbar;

  public final Object titleView;

  public ToolbarBinding(ViewGroup toolbarView, View toolbar, View titleView, int layoutType) {
    this.layoutType = layoutType;
    this.toolbarView = toolbarView;
    this.toolbar = toolbar;
    this.titleView = titleView;
  }

  @Override
  public View getRoot() {
    // Each cast checks only the stored object, so a layoutType that does not match the real root
    // type throws ClassCastException.
    switch (layoutType) {
      case 1:
        return (Toolbar) toolbarView;
      case 2:
        return (MaterialCardView) toolbarView;
      default:
        return (ConstraintLayout) toolbarView;
    }
  }

  public static ToolbarBinding bind(View rootView) {
    Toolbar toolbar = (Toolbar) rootView;
    TextView titleView = (TextView) UiUtils.findViewInChildren(rootView, R.id.toolbar_title);
    if (titleView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.toolbar_title);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The Toolbar is passed as both the root and the toolbar, so both fields refer to the same
    // view.
    return new ToolbarBinding(toolbar, toolbar, titleView, 1);
  }
}
