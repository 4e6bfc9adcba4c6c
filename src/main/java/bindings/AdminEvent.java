/*
 * Wraps the number badge's root FrameLayout and its text view. The constructor is private, so bind
 * is the only way to get an instance, and every instance has a non-null badgeText.
 */
package bindings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import se.valreria.business.R;

/**
 * Binding of the number badge (layout_number_badge): its root and its text.
 */
public final class AdminEvent implements ViewBinding {
  public final FrameLayout badgeRoot;

  public final TextView badgeText;

  private AdminEvent(FrameLayout badgeRoot, TextView badgeText) {
    this.badgeRoot = badgeRoot;
    this.badgeText = badgeText;
  }

  @Override
  public View getRoot() {
    return badgeRoot;
  }

  /**
   * The root itself is not looked up: rootView is cast to FrameLayout, so a root of another type
   * fails with a ClassCastException instead of the missing-view error.
   */
  public static AdminEvent bind(View rootView) {
    // findChildViewById searches below the root, not the root itself.
    TextView badgeText = ViewBindings.findChildViewById(rootView, R.id.badgeText);
    if (badgeText == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.badgeText));
    }
    return new AdminEvent((FrameLayout) rootView, badgeText);
  }
}
