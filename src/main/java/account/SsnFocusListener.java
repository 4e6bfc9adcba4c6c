/*
 * Handles focus changes on the SSN field the same way as the email field, but changes the clear
 * icon only when the fragment's view model holds an SSN. Losing focus always clears the SSN error,
 * whether or not an SSN is set.
 */
package account;

import android.view.View;

import se.valreria.business.zalmenex.users.invite.util.SsnFormField;

public final class SsnFocusListener implements View.OnFocusChangeListener {
	public SsnFocusListener(final InviteAdminFragment inviteAdminFragment) {
		owner = inviteAdminFragment;
	}

	@Override
	public final void onFocusChange(final View view, final boolean hasFocus) {
		final InviteAdminFragment fragment = this.owner;

		final boolean hasSsnToClear = fragment.getViewModel().getSsn() != null;

		// Gaining focus while no SSN is set runs neither branch.
		if (hasFocus && hasSsnToClear) {
			final SsnFormField ssnField = fragment.getBinding().ssnField;

			fragment.updateClearIcon(ssnField);

		} else if (!hasFocus) {
			if (hasSsnToClear) {
				final SsnFormField ssnField = fragment.getBinding().ssnField;

				fragment.setClearIcon(ssnField, false);
			}

			fragment.showSsnError(false);
		}
	}

	public final InviteAdminFragment owner;
}
