/*
 * Gives the manage-tags screen typed access to its views. inflate builds the layout and hands it
 * to bind, which finds each child by id and wraps the included toolbar in its own binding, so
 * callers use these fields instead of repeated lookups.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import databinding.ToolbarBinding;
import se.valreria.business.R;

/**
 * Binding of manage_tags: the number's name and tag count over the tag list, and the create button.
 */
public final class ManageTagsBinding implements ViewBinding {
  public final LinearLayout root;
  public final LinearLayout content;
  public final ToolbarBinding toolbar;
  public final NestedScrollView scrollView;
  public final MaterialCardView listCard;
  public final TextView name;
  public final TextView nbrTags;
  public final TextView emptyStateText;
  public final RecyclerView recyclerView;
  public final Button createTagButton;

  private ManageTagsBinding(LinearLayout root, LinearLayout content, ToolbarBinding toolbar,
      NestedScrollView scrollView, MaterialCardView listCard, TextView name, TextView nbrTags,
      TextView emptyStateText, RecyclerView recyclerView, Button createTagButton) {
    this.root = root;
    this.content = content;
    this.toolbar = toolbar;
    this.scrollView = scrollView;
    this.listCard = listCard;
    this.name = name;
    this.nbrTags = nbrTags;
    this.emptyStateText = emptyStateText;
    this.recyclerView = recyclerView;
    this.createTagButton = createTagButton;
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static ManageTagsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent, and
    // bind needs that root to cast to LinearLayout; the view is attached by hand afterwards when
    // asked.
    View view = inflater.inflate(R.layout.manage_tags, parent, false);
    // When attachToParent is true, parent must be non-null, or addView fails.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  public static ManageTagsBinding bind(View view) {
    // The cast needs the layout's LinearLayout root. The toolbar child is passed to
    // ToolbarBinding.bind, so the toolbar field holds that included layout's binding rather than a
    // plain view.
    return new ManageTagsBinding((LinearLayout) view, view.findViewById(R.id.content),
        ToolbarBinding.bind(view.findViewById(R.id.toolbar)), view.findViewById(R.id.scrollView),
        view.findViewById(R.id.listCard), view.findViewById(R.id.name), view.findViewById(R.id.nbrTags),
        view.findViewById(R.id.emptyStateText), view.findViewById(R.id.recyclerView),
        view.findViewById(R.id.createTagButton));
  }
}
