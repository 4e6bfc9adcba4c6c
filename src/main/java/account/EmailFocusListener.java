/*
 * Reacts to focus changes on the invite-admin email field by calling back into its owning
 * fragment. On gaining focus the fragment refreshes the field's clear icon; on losing focus the
 * icon is hidden and any email error is cleared.
 */
package account;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

public final class EmailFocusListener implements View.OnFocusChangeListener {
	public EmailFocusListener(final InviteAdminFragment inviteAdminFragment) {
		owner = inviteAdminFragment;
	}

	@Override
	public final void onFocusChange(final View view, final boolean hasFocus) {
		final InviteAdminFragment fragment = this.owner;

		if (hasFocus) {
			final TextInputEditText emailField = fragment.getBinding().emailField;

			fragment.updateClearIcon(emailField);

		} else {
			final TextInputEditText emailField = fragment.getBinding().emailField;

			fragment.setClearIcon(emailField, false);
			fragment.showEmailError(false);
		}
	}

	public final InviteAdminFragment owner;
}
