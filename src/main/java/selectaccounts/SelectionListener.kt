/*
 * Reacts to each selection change. A selection equal, as a set, to the starting one clears
 * hasChanges, shows the cancel text and hides the bankId image. Any other selection sets
 * hasChanges, shows the update-permissions text and shows the image.
 */
package selectaccounts

import androidx.core.view.isVisible
import app.search.SelectableItem
import se.valreria.business.R

class SelectionListener(
    val accounts: List<AccountItem>,
    val fragment: SelectAccountsFragment) : (Set<SelectableItem>) -> Unit {
    override fun invoke(editedSelectedAccounts: Set<SelectableItem>) {
        if (editedSelectedAccounts == accounts.toSet()) {
            fragment.hasChanges = false
            fragment.binding.addAccountsButton.text = fragment.getString(R.string.GENERAL_CANCEL)
            fragment.binding.bankId.isVisible = false

        } else {
            fragment.hasChanges = true
            fragment.binding.addAccountsButton.text =
                fragment.getString(R.string.admin_management_update_permissions_button)
            fragment.binding.bankId.isVisible = true
        }
    }
}
