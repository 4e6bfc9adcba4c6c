/*
 * Binds fragment_pick_org_bottom_sheet. bind finds the RecyclerView by id under the root and keeps
 * both in final fields. The constructor is private, so every instance holds the list.
 */
package databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import se.valreria.business.R;

/** The views of fragment_pick_org_bottom_sheet: the list of organisations and their numbers. */
public final class OrgPickerBinding implements ViewBinding {
  private final View rootView;
  public final RecyclerView pickOrgRecyclerView;

  private OrgPickerBinding(View rootView, RecyclerView pickOrgRecyclerView) {
    this.rootView = rootView;
    this.pickOrgRecyclerView = pickOrgRecyclerView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static OrgPickerBinding bind(View rootView) {
    RecyclerView list = rootView.findViewById(R.id.pickOrgRecyclerView);
    // A layout without this id fails here straight away, with the resource name in the message,
    // rather than later when the list is first used.
    if (list == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.pickOrgRecyclerView)));
    }
    return new OrgPickerBinding(rootView, list);
  }
}
