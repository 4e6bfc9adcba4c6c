/*
 * Receives the accounts chosen in the select-accounts dialog and picks one of three outcomes. An
 * empty choice only shows an info dialog, and an unchanged choice does nothing. A changed choice
 * shows a BankID progress dialog and launches UpdateSwishNumbersCoroutine with the admin's user
 * reference.
 */
package admin.ui

import adminmanagement.Admin
import adminmanagement.AdminSwishNumber
import admin.management.ui.DialogState
import admin.management.ui.UpdateSwishNumbersCoroutine
import app.ui.common.InfoDialog
import se.valreria.business.R
import selectaccounts.SelectableAccountItem

class SelectAccountsLambda(
    private val fragment: AdminDetailsFragment,
    private val accounts: List<SelectableAccountItem>,
    private val adminInfo: Admin,
) : Function1<List<AdminSwishNumber>, Unit> {

    override fun invoke(selectedAccounts: List<AdminSwishNumber>) {
        when {
            selectedAccounts.isEmpty() -> {
                // requireContext throws IllegalStateException if the fragment is no longer
                // attached when the callback runs.
                InfoDialog(fragment.requireContext()).showInfoDialog(
                    title = R.string.select_account_header,
                    message = R.string.select_account_text,
                    positiveText = R.string.GENERAL_ALERT_OK,
                )
            }

            // There are selected accounts, update swish numbers if any changes have been made
            accounts.filter { it.selected }.map { it.account }.toSet() != selectedAccounts.toSet() -> {
                // The check above compares sets, so order and duplicates are ignored: previously
                // selected {A, B} and a choice of [B, A] count as unchanged and fall to the else
                // branch.
                with(fragment) {
                    val userReference = adminInfo.userReference
                    viewModel.dialogState.value = DialogState.Progress(R.string.contacting_bankid)
                    viewModel.launchRequest(
                        UpdateSwishNumbersCoroutine(viewModel, userReference, selectedAccounts, null),
                    )
                }
            }

            else -> {
                // No changes in swish numbers list, do nothing
            }
        }
    }
}
