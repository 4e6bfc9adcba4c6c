/*
 * Binds a screen whose root ConstraintLayout holds a single RecyclerView. inflate builds it from
 * the admin list layout, and the getter exposes the list under an admin-specific name.
 */
package databinding;

import android.view.LayoutInflater;
import se.valreria.business.R;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class SimpleRecyclerBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final RecyclerView recyclerView;

  public SimpleRecyclerBinding(ConstraintLayout rootView,
      RecyclerView recyclerView) {
    this.root = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  public View getRoot() {
    return root;
  }

  /** The list of the admin list screen. */
  public RecyclerView getAdminRecyclerView() {
    return recyclerView;
  }

  /** Inflates the admin list (a list filling the screen). */
  public static SimpleRecyclerBinding inflate(LayoutInflater inflater) {
    // A null parent with attachToRoot false gives a detached view, so the caller must attach
    // getRoot itself.
    View view = inflater.inflate(R.layout.fragment_admin_list, null, false);
    // The result of findViewById is not checked, so if the id is absent the binding's list is
    // null.
    return new SimpleRecyclerBinding((ConstraintLayout) view, view.findViewById(R.id.adminRecyclerView));
  }
}
