/*
 * Inflates fragment_admin_details without a parent and collects its views by id into one object.
 * The toolbar's own views are bound separately: ToolbarViewBinding.bind runs on the view found
 * under R.id.toolbar. Callers get the detached layout root through getRoot and decide where to
 * attach it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import se.valreria.business.R;
import se.valreria.business.common.ui.views.SwishCtaButton;

/**
 * Binding of fragment_admin_details: one admin's header and numbers, the change-numbers button and
 * the share-invite button.
 */
public final class FragmentAdminDetailsBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final SwishCtaButton changePermissionsButton;

  public final View changePermissionsButtonContainer;

  public final RecyclerView recyclerView;

  public final SwishCtaButton shareInviteButton;

  public final ToolbarViewBinding toolbar;

  public FragmentAdminDetailsBinding(ConstraintLayout root, SwishCtaButton changePermissionsButton,
      View changePermissionsButtonContainer, RecyclerView recyclerView,
      SwishCtaButton shareInviteButton, ToolbarViewBinding toolbar) {
    this.root = root;
    this.changePermissionsButton = changePermissionsButton;
    this.changePermissionsButtonContainer = changePermissionsButtonContainer;
    this.recyclerView = recyclerView;
    this.shareInviteButton = shareInviteButton;
    this.toolbar = toolbar;
  }

  @Override
  public View getRoot() {
    return root;
  }

  /**
   * With a null parent and attachToRoot false, the returned view is the layout's own root, not yet
   * placed in any hierarchy. Because there is no parent, the layout_ attributes on that root in
   * the XML have no parent to build layout params from. The root is then cast to ConstraintLayout.
   */
  public static FragmentAdminDetailsBinding inflate(LayoutInflater inflater) {
    View view = inflater.inflate(R.layout.fragment_admin_details, null, false);
    // findViewById is generic, so each result is cast to the type of the constructor parameter it
    // fills. A view of another type under that id fails here with ClassCastException. The
    // arguments follow the constructor's order.
    return new FragmentAdminDetailsBinding((ConstraintLayout) view,
        view.findViewById(R.id.changePermissionsButton),
        view.findViewById(R.id.changePermissionsButtonContainer),
        view.findViewById(R.id.recyclerView), view.findViewById(R.id.shareInviteButton),
        ToolbarViewBinding.bind(view.findViewById(R.id.toolbar)));
  }
}
