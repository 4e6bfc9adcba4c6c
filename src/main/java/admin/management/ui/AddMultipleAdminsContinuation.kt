/*
 * Asks the admin API to add a list of admin emails to one payment number of the current
 * organization. On success it stores the returned operation as the pending BankId operation, which
 * awaitBankIdSuccessLambda reads later, and returns its auto-start token. On any other outcome it
 * reports the error and returns null.
 */
package admin.management.ui

import adminmanagement.AdminSwishNumber
import adminmanagement.addAdmins
import app.result.Outcome
import se.valreria.business.R
import se.valreria.business.zalmenex.AdminManagementViewModel

internal suspend fun AdminManagementViewModel.addMultipleAdminsToAccountCore(
    swishNumber: AdminSwishNumber,
    adminEmails: List<String>,
): String? {
  val orgNo = organizationState.value.organizationNumber
  return when (val result = adminApi.service.addAdmins(orgNo, swishNumber.number, adminEmails)) {
    is Outcome.Success -> {
      val instructionOperation = result.data

      // Must be set before the token is returned, because the polling step returns at once when
      // this field is null.
      pendingBankIdOperation =
          OngoingBankIdOperation(
              instructionOperation,
              successToastMessageRes = R.string.TOASTER_ADMIN_ADDED,
              nextDestination = AdminEvent.Done,
              loadingMessage = R.string.updating_permissions,
          )
      instructionOperation.autoStartToken
    }
    else -> {
      handleOutcome(result)
      null
    }
  }
}
