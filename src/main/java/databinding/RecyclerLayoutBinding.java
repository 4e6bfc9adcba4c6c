/*
 * Pairs a ConstraintLayout root with the RecyclerView inside it, both supplied by the caller.
 * getRoot returns the root wherever a ViewBinding root is expected.
 */
package databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class RecyclerLayoutBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final RecyclerView recyclerView;

  public RecyclerLayoutBinding(ConstraintLayout rootView,
      RecyclerView recyclerView) {
    this.root = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
