/*
 * Holds the views of the account selection screen. No lookup happens here: every view comes in
 * through the constructor, and getRoot returns root. toolbar is a nested ToolbarBinding rather
 * than a view, so the toolbar's own views are reached through it. addAccountsButton and its
 * container are held as two separate fields.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import se.valreria.business.common.ui.views.SwishCtaButton;

/**
 * Binding of fragment_select_accounts: the searchable list of numbers, the note naming the admin,
 * and the button (with its e-ID icon) that returns the selection.
 */
public final class SelectAccountsBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final RecyclerView accountsRecyclerview;

  public final SwishCtaButton addAccountsButton;

  public final ConstraintLayout addAccountsButtonContainer;

  public final ImageView bankId;

  public final View divider;

  public final TextView selectAccountsInfo;

  public final TextView title;

  public final ToolbarBinding toolbar;

  /**
   * The constructor stores each argument as given. After root, the parameters run in alphabetical
   * order of field name, from accountsRecyclerview to toolbar. A new view must be placed at its
   * matching position, or views of the same type could be swapped without any error.
   */
  public SelectAccountsBinding(ConstraintLayout root, RecyclerView accountsRecyclerview,
      SwishCtaButton addAccountsButton, ConstraintLayout addAccountsButtonContainer,
      ImageView bankId, View divider, TextView selectAccountsInfo, TextView title,
      ToolbarBinding toolbar) {
    this.root = root;
    this.accountsRecyclerview = accountsRecyclerview;
    this.addAccountsButton = addAccountsButton;
    this.addAccountsButtonContainer = addAccountsButtonContainer;
    this.bankId = bankId;
    this.divider = divider;
    this.selectAccountsInfo = selectAccountsInfo;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
