/*
 * Binds one list_item_swish_number row. bind finds the name, the info icon, the
 * SwishNumberSubtitle and the check mark under the root and keeps them in final fields. The
 * constructor is private, so a binding exists only when all four views were found.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import se.valreria.business.R;
import se.valreria.business.common.ui.views.SwishNumberSubtitle;

/** The views of list_item_swish_number: a number's name, info icon, number line and check mark. */
public final class ListItemSwishNumberBinding implements ViewBinding {
  private final View rootView;
  public final TextView swishNumberName;
  public final ImageView infoIcon;
  public final SwishNumberSubtitle swishNumber;
  public final ImageView checkMark;

  private ListItemSwishNumberBinding(View rootView, TextView swishNumberName, ImageView infoIcon,
      SwishNumberSubtitle swishNumber, ImageView checkMark) {
    this.rootView = rootView;
    this.swishNumberName = swishNumberName;
    this.infoIcon = infoIcon;
    this.swishNumber = swishNumber;
    this.checkMark = checkMark;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ListItemSwishNumberBinding bind(View rootView) {
    // The lookups run in a fixed order: swishNumberName, info_icon, swishNumber, checkMark. id is
    // reassigned before each one, so on a miss it names the first view that is missing. For
    // example, with no info_icon the message names info_icon, and the last two views are never
    // searched.
    int id = R.id.swishNumberName;
    TextView swishNumberName = rootView.findViewById(id);
    if (swishNumberName != null) {
      id = R.id.info_icon;
      ImageView infoIcon = rootView.findViewById(id);
      if (infoIcon != null) {
        id = R.id.swishNumber;
        // findViewById is generic. A view with this id but of another type therefore fails here
        // with a ClassCastException, not with the NullPointerException below.
        SwishNumberSubtitle swishNumber = rootView.findViewById(id);
        if (swishNumber != null) {
          id = R.id.checkMark;
          ImageView checkMark = rootView.findViewById(id);
          if (checkMark != null) {
            return new ListItemSwishNumberBinding(rootView, swishNumberName, infoIcon, swishNumber, checkMark);
          }
        }
      }
    }
    // Reached when any of the four lookups returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
