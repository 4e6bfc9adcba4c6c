/*
 * Holds the views of the fragment_invite_admin layout so the invite screen reads them as fields
 * instead of looking them up. inflate builds the layout, finds each view by its id under the root
 * and binds the included toolbar through its own binding, and the constructor stores them. The
 * personal number and e-mail layouts can each be reached under two names, which refer to the same
 * objects.
 */
package account;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import se.valreria.business.R;
import se.valreria.business.common.ui.views.SwishCtaButton;
import se.valreria.business.zalmenex.users.invite.util.SsnFormField;

/**
 * Binding of fragment_invite_admin: the chosen numbers (formRecycler, editAccountsButton,
 * emptyStateText), the personal number and e-mail fields, and the invite button with its note.
 */
public final class InviteAdminBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final databinding.ToolbarViewBinding toolbar;

  public final RecyclerView formRecycler;

  public final View editAccountsButton;

  public final TextView emptyStateText;

  public final TextInputLayout ssnLayout;

  public final SsnFormField ssnField;

  public final TextInputLayout emailLayout;

  /** The personal number's and the e-mail's layouts under the names the form's submit uses. */
  public final TextInputLayout ssnInputLayout;

  public final TextInputLayout emailInputLayout;

  public final TextInputEditText emailField;

  public final SwishCtaButton inviteButton;

  public final TextView inviteButtonInfo;

  public InviteAdminBinding(ConstraintLayout root, databinding.ToolbarViewBinding toolbar,
      RecyclerView formRecycler, View editAccountsButton, TextView emptyStateText,
      TextInputLayout ssnLayout, SsnFormField ssnField, TextInputLayout emailLayout,
      TextInputEditText emailField, SwishCtaButton inviteButton, TextView inviteButtonInfo) {
    this.root = root;
    this.toolbar = toolbar;
    this.formRecycler = formRecycler;
    this.editAccountsButton = editAccountsButton;
    this.emptyStateText = emptyStateText;
    this.ssnLayout = ssnLayout;
    this.ssnField = ssnField;
    this.emailLayout = emailLayout;
    // Both alias fields get the same layouts as ssnLayout and emailLayout, so an error set through
    // either name shows on the one field.
    this.ssnInputLayout = ssnLayout;
    this.emailInputLayout = emailLayout;
    this.emailField = emailField;
    this.inviteButton = inviteButton;
    this.inviteButtonInfo = inviteButtonInfo;
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static InviteAdminBinding inflate(LayoutInflater inflater) {
    // Inflated with no parent and without attaching, so the root's own layout_ attributes are
    // ignored at this point.
    View view = inflater.inflate(R.layout.fragment_invite_admin, null, false);
    // The cast requires the layout's root to be a ConstraintLayout, and findViewById searches only
    // under that root, giving null for an id the layout lacks.
    return new InviteAdminBinding((ConstraintLayout) view,
        databinding.ToolbarViewBinding.bind(view.findViewById(R.id.toolbar)),
        view.findViewById(R.id.formRecycler), view.findViewById(R.id.editAccountsButton),
        view.findViewById(R.id.emptyStateText), view.findViewById(R.id.ssnLayout),
        view.findViewById(R.id.ssnField), view.findViewById(R.id.emailLayout),
        view.findViewById(R.id.emailField), view.findViewById(R.id.inviteButton),
        view.findViewById(R.id.inviteButtonInfo));
  }
}
