package admin.management.ui

import adminmanagement.AdminSwishNumber
import adminmanagement.ApiFailure
import adminmanagement.inviteAdmin
import app.result.Outcome
import app.search.ErrorMessage
import se.valreria.business.R
import se.valreria.business.zalmenex.AdminManagementViewModel

internal suspend fun inviteAdmin(
    viewModel: AdminManagementViewModel,
    admins: List<AdminSwishNumber>,
    email: String,
    ssn: String,
): String? {
    // Computed once so the API call, the next destination and the toast all agree on whether
    // inviting is allowed.
    val canInvite = viewModel.canInviteAdmins(admins)
    val result = viewModel.inviteRepository.api.inviteAdmin(viewModel.state.value.organizationNumber, email, ssn, admins, canInvite)
    if (result is Outcome.Success) {
        val handle = result.value
        // Stored before the token is returned, so BankID completion knows where to go and what to
        // show.
        viewModel.pendingOperation = OngoingBankIdOperation(
            handle = handle,
            nextDestination = if (canInvite) {
                AdminEvent.Done
            } else {
                AdminEvent.SendAdminInvite(email)
            },
            successToastMessageRes = if (canInvite) R.string.toast_admin_invited else R.string.new_admin_create_adminmanagement,
            loadingMessage = R.string.updating_permissions,
        )
        return handle.autoStartToken
    }
    // Failures carry the server's message, shown as a "user exists" error
    viewModel.handleFailure(result) { failure ->
        when (failure) {
            is ApiFailure.ApiFailureDetail -> ErrorMessage.UserExistsError(failure.message)
        }
    }
    // Null means no BankID to start.
    return null
}

/** The data of a successful call. */
internal val <B> Outcome.Success<B>.value: B get() = data

/**
 * The request of an invite, as AdminManagementViewModel.launch takes it: invites the admin with
 * this personal number and e-mail address to these numbers and gives the e-ID auto-start token of
 * the signing.
 */
class InviteAdminCoroutine(
    private val viewModel: AdminManagementViewModel,
    private val admins: List<AdminSwishNumber>,
    private val email: String,
    private val ssn: String,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend () -> String? {
    override suspend fun invoke(): String? = inviteAdmin(viewModel, admins, email, ssn)
}
