package admin.management.ui

import app.result.Outcome
import se.valreria.business.R
import se.valreria.business.zalmenex.AdminManagementViewModel

/**
 * Returns the BankID auto-start token, or null once handleOutcome has reported the failure. After
 * signing, the stored operation leads to Done.
 */
internal suspend fun AdminManagementViewModel.deleteAdminCore(adminId: String): String? {
  val orgNo = organizationState.value.organizationNumber
  return when (val result = tokenConfig.config.deleteAdmin(orgNo, adminId)) {
    is Outcome.Success -> {
      pendingBankIdOperation =
          OngoingBankIdOperation(
              handle = result.data,
              successToastMessageRes = R.string.toast_admin_deleted,
              nextDestination = AdminEvent.Done,
              loadingMessage = R.string.updating_permissions,
          )
      result.data.autoStartToken
    }
    else -> {
      handleOutcome(result)
      null
    }
  }
}

/**
 * The request of a delete, as AdminManagementViewModel.launchRequest takes it: deletes the admin
 * with this user reference and gives the e-ID auto-start token of the signing.
 */
class DeleteAdminContinuation(
    private val viewModel: AdminManagementViewModel,
    private val adminId: String,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend () -> String? {
  override suspend fun invoke(): String? = viewModel.deleteAdminCore(adminId)
}
