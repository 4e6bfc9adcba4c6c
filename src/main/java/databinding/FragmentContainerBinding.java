/*
 * Groups the views of a FrameLayout root. The root hosts two frame containers, a status text and
 * two nested bindings: a header overlay and a progress or battery row. The constructor stores what
 * it is given, and getRoot returns the root frame.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBinding;

import bankid.databinding.BankIdOverlayBinding;

public final class FragmentContainerBinding implements ViewBinding {
  public final FrameLayout root;

  public final BankIdOverlayBinding headerBinding;

  public final FrameLayout firstContainer;

  /**
   * This binding can describe either of two layouts, so check its layoutType before using its
   * layout-specific getters.
   */
  public final ProgressBatteryBinding progressBinding;

  public final FrameLayout secondContainer;

  public final TextView statusText;

  public FragmentContainerBinding(FrameLayout root,
      BankIdOverlayBinding headerBinding, FragmentContainerView navHostFragment,
      ImageView navigationImageview, FrameLayout firstContainer,
      ProgressBatteryBinding progressBinding, FrameLayout secondContainer,
      TextView statusText) {
    this.root = root;
    this.headerBinding = headerBinding;
    this.firstContainer = firstContainer;
    this.progressBinding = progressBinding;
    this.secondContainer = secondContainer;
    this.statusText = statusText;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
