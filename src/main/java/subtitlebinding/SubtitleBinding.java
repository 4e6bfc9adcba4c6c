/*
 * Holds the subtitle layout's views: a FrameLayout root, the badge, the number text and its
 * LinearLayout container. The constructor only stores the views it is given.
 */
package subtitlebinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import bindings.AdminEvent;

/**
 * Binding of swishnumber_subtitle: the number badge and the number text.
 */
public final class SubtitleBinding implements ViewBinding {
  public final FrameLayout root;

  public final AdminEvent commerceNumberBadge;

  public final TextView swishNumber;

  public final LinearLayout swishNumberContainer;

  public SubtitleBinding(FrameLayout rootView, AdminEvent commerceNumberBadge,
      TextView swishNumber, LinearLayout swishNumberContainer) {
    this.root = rootView;
    this.commerceNumberBadge = commerceNumberBadge;
    this.swishNumber = swishNumber;
    this.swishNumberContainer = swishNumberContainer;
  }

  @Override
  public View getRoot() {
    // The same object as the public root field, returned as a plain View.
    return root;
  }
}
