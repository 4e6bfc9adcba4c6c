/*
 * Binds a list_item_org_header view. bind looks up the name text and the chevron by id under the
 * given root, then keeps them, together with the root, in final fields. The constructor is
 * private, so bind is the only way to get an instance, and every instance has both views.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import se.valreria.business.R;

/** The views of list_item_org_header: an organisation's name and its expand chevron. */
public final class ListItemOrgHeaderBinding implements ViewBinding {
  private final View rootView;
  public final TextView organizationName;
  public final ImageView chevron;

  private ListItemOrgHeaderBinding(View rootView, TextView organizationName, ImageView chevron) {
    this.rootView = rootView;
    this.organizationName = organizationName;
    this.chevron = chevron;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ListItemOrgHeaderBinding bind(View rootView) {
    // id always holds the id that was looked up last. When a lookup fails, the exception names
    // that view; for example, it names chevron when organizationName was found but chevron was
    // not.
    int id = R.id.organizationName;
    TextView organizationName = rootView.findViewById(id);
    if (organizationName != null) {
      id = R.id.chevron;
      ImageView chevron = rootView.findViewById(id);
      if (chevron != null) {
        return new ListItemOrgHeaderBinding(rootView, organizationName, chevron);
      }
    }
    // Reached only when a lookup returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
