package admin.management.ui

import adminmanagement.AdminSwishNumber
import adminmanagement.updateAdminSwishNumbers
import se.valreria.business.R
import se.valreria.business.zalmenex.AdminManagementViewModel
import app.result.Outcome

private suspend fun updateAdminSwishNumbers(
    viewModel: AdminManagementViewModel,
    swishNumber: String,
    admins: List<AdminSwishNumber>,
): String? {
    val result = viewModel.swishNumberRepository.api.updateAdminSwishNumbers(
        organizationNumber = viewModel.state.value.organizationNumber,
        swishNumber = swishNumber,
        admins = admins,
    )
    if (result is Outcome.Success) {
        val bankidOperationHandle = result.value
        // A null nextDestination means only the toast is shown once BankID completes, with no
        // navigation event.
        viewModel.pendingOperation = OngoingBankIdOperation(
            handle = bankidOperationHandle,
            nextDestination = null,
            successToastMessageRes = R.string.toast_permissions_updated,
            loadingMessage = R.string.updating_permissions,
        )
        return bankidOperationHandle.autoStartToken
    }
    // Uses default failure handling, unlike invite, which maps failures to a "user exists" error.
    viewModel.handleFailure(result)
    return null
}

/**
 * The request of a change of an admin's numbers, as AdminManagementViewModel.launchRequest takes
 * it: gives the admin with this user reference exactly these numbers and returns the e-ID
 * auto-start token of the signing.
 */
class UpdateSwishNumbersCoroutine(
    private val viewModel: AdminManagementViewModel,
    private val userReference: String,
    private val swishNumbers: List<AdminSwishNumber>,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend () -> String? {
    override suspend fun invoke(): String? = updateAdminSwishNumbers(viewModel, userReference, swishNumbers)
}
