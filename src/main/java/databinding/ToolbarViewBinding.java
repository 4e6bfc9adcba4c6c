package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import se.valreria.business.R;

/**
 * Binding of the toolbar layout (R.layout.toolbar) where the screen uses the Toolbar itself:
 * toolbar is the root, titleView its R.id.toolbar_title.
 */
public final class ToolbarViewBinding implements ViewBinding {
  public final Toolbar toolbar;

  public final TextView titleView;

  public ToolbarViewBinding(Toolbar toolbar, TextView titleView) {
    this.toolbar = toolbar;
    this.titleView = titleView;
  }

  @Override
  public View getRoot() {
    return toolbar;
  }

  public static ToolbarViewBinding bind(View rootView) {
    TextView titleView = rootView.findViewById(R.id.toolbar_title);
    if (titleView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.toolbar_title);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ToolbarViewBinding((Toolbar) rootView, titleView);
  }
}
