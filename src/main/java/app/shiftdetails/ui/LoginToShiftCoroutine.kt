/*
 * Logs the seller in to the shift held by the view model and reports progress and outcome through
 * a LiveData scope: first Loading, then Success or Error. Any current login is ended before the
 * new one starts.
 */
package app.shiftdetails.ui

import androidx.lifecycle.LiveDataScope
import app.dataresult.DataResult
import logging.AppLogger
import se.valreria.business.repository.util.ApiErrorException
import se.valreria.business.repository.util.LoginFailedError
import java.util.concurrent.CancellationException

class LoginToShiftCoroutine(
  private val viewModel: ShowShiftViewModel
) {

  suspend fun invoke(collector: LiveDataScope<DataResult<Unit>>) {

    // With no loaded shift, an error is emitted and the method returns at once, before Loading is
    // ever sent.
    val selectedShift = viewModel.shiftResult.value?.data()
      ?: return collector.emit(DataResult.Error(LoginFailedError(serverMessage = "Selected sale shift missing")))

    collector.emit(DataResult.Loading)

    if (viewModel.loginRepository.isLoggedIn()) {
      viewModel.loginRepository.logout()
    }

    val result: DataResult<Unit> = try {
      viewModel.loginRepository.loginAsSeller(selectedShift)
      DataResult.Success(Unit)
    } catch (e: Exception) {
      // Cancellation is rethrown, so a cancelled coroutine stops instead of turning into an Error
      // result.
      if (e is CancellationException) throw e
      AppLogger.error(e, "getAsDataResult got error")
      DataResult.Error(ApiErrorException.fromThrowable(e))
    }

    // The session token is saved and the shift stored only on success, and both happen before the
    // result is emitted.
    if (result is DataResult.Success) {
      viewModel.sessionRepository.sellerShiftId = selectedShift.id
      viewModel.shiftService.saveRecipient(selectedShift)
    }

    collector.emit(result)
  }
}
