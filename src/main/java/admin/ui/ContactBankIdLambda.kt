/*
 * Builds a no-argument callback for one admin that sets the fragment's view model dialog state to
 * a BankID progress dialog and then launches a DeleteAdminContinuation carrying that admin's user
 * reference.
 */
package admin.ui

import adminmanagement.Admin
import admin.management.ui.DeleteAdminContinuation
import admin.management.ui.DialogState
import se.valreria.business.R

class ContactBankIdLambda(
    private val fragment: AdminDetailsFragment,
    private val adminInfo: Admin,
) : Function0<Unit> {

    override fun invoke() {
        with(fragment) {
            val userReference = adminInfo.userReference
            viewModel.dialogState.value = DialogState.Progress(R.string.contacting_bankid)
            viewModel.launchRequest(DeleteAdminContinuation(viewModel, userReference, null))
        }
    }
}
