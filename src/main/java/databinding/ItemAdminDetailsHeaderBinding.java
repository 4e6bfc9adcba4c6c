package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import se.valreria.business.common.ui.views.ProfileImage;

/**
 * Binding of item_admin_details_header: the admin's picture, name, e-mail, personal number, the
 * "you" badge, the not-logged-in note and the organisation line (accountListHeader).
 */
public final class ItemAdminDetailsHeaderBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final TextView accountListHeader;

  public final TextView email;

  public final AppCompatTextView name;

  public final TextView notLoggedInInfo;

  public final TextView personalNumber;

  public final ProfileImage profileImage;

  public final View youBadgeAnchor;

  public final TextView youIndicator;

  public ItemAdminDetailsHeaderBinding(ConstraintLayout root, TextView accountListHeader,
      TextView email, AppCompatTextView name, TextView notLoggedInInfo, TextView personalNumber,
      ProfileImage profileImage, View youBadgeAnchor, TextView youIndicator) {
    this.root = root;
    this.accountListHeader = accountListHeader;
    this.email = email;
    this.name = name;
    this.notLoggedInInfo = notLoggedInInfo;
    this.personalNumber = personalNumber;
    this.profileImage = profileImage;
    this.youBadgeAnchor = youBadgeAnchor;
    this.youIndicator = youIndicator;
  }

  public AppCompatTextView getNameView() {
    return name;
  }

  public TextView getPersonalNumberView() {
    return personalNumber;
  }

  /** The line naming the organisation (and how many numbers the admin has), for its account responsible. */
  public TextView getAccountsCountView() {
    return accountListHeader;
  }

  @Override
  public View getRoot() {
    return root;
  }
}
