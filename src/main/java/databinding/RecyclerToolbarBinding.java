/*
 * Holds a ConstraintLayout root with a list and a nested toolbar binding. The toolbar's own views,
 * such as its title, are reached through the ToolbarBinding rather than from here.
 */
package databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class RecyclerToolbarBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final RecyclerView recyclerView;

  public final ToolbarBinding toolbar;

  public RecyclerToolbarBinding(ConstraintLayout rootView,
      RecyclerView recyclerView, ToolbarBinding toolbar) {
    this.root = rootView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
