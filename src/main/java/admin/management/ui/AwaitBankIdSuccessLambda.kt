/*
 * Waits for the pending BankId operation to finish, then refreshes the data and reports success.
 * It polls the signing status every three seconds until the server answers Redirect. If a poll
 * fails, it reports the error through BankIdResultMapper and stops. After that it bumps retryCount
 * to trigger a reload and waits for a matching bankIdStatus emission before showing the toast and
 * dispatching the next event.
 */
package admin.management.ui

import adminmanagement.Destination as BankIdPollStatus
import adminmanagement.poll
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import logging.AppLogger
import app.result.Outcome
import se.valreria.business.zalmenex.AdminManagementViewModel

internal suspend fun AdminManagementViewModel.awaitBankIdSuccessLambda(scope: CoroutineScope) {
  // With no pending operation there is nothing to wait for.
  val ongoingOperation = pendingBankIdOperation ?: return
  val operationHandle = ongoingOperation.handle
  val nextDestination = ongoingOperation.nextDestination
  val successToastMessageRes = ongoingOperation.successToastMessageRes

  if (featureToggles.isEnabled()) {
    dialogState.value = DialogState.Show(ongoingOperation.loadingMessage)
  }
  while (true) {
    if (!scope.isActive) return
    when (val result = signerConfig.config.poll(operationHandle.orgNo, operationHandle.instructionUUID)) {
      is Outcome.Success -> {
        when (result.data) {
          // This status is logged as pending and polled again after three seconds.
          BankIdPollStatus.Finished -> {
            AppLogger.info("BankId status = PENDING")
            delay(3000)
          }

          BankIdPollStatus.Redirect -> break
        }
      }
      else -> {
        handleOutcome(result, BankIdResultMapper)
        return
      }
    }
  }

  // Trigger a reload and wait for the next matching emission after it.
  retryCount.value++
  bankIdStatus.drop(1).filter(RefreshDataFilter()).first()

  // Zero means no success toast. The toast is launched in viewModelScope, so its 500 ms delay does
  // not hold up the next event.
  if (successToastMessageRes != 0) {
    viewModelScope.launch { emitToastAfterDelay(500, ToastState(successToastMessageRes)) }
  }

  if (nextDestination != null) handleEvent(nextDestination)
}
