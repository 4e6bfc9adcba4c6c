/*
 * Calls the repository logout and turns any failure except cancellation into a logged error
 * result. That error is logged again as a logout failure and is never rethrown, so callers see no
 * exception.
 */
package app.di

import app.dataresult.DataResult
import se.valreria.business.MainViewModel
import se.valreria.business.repository.util.ApiErrorException
import logging.AppLogger
import java.util.concurrent.CancellationException

suspend fun logoutSellerContinuation(model: MainViewModel) {
    val result: DataResult<Unit> = try {
        model.authenticationRepository.logout()
        DataResult.Success(Unit)
    } catch (e: Exception) {
        if (e is CancellationException) {
            // Cancellation is rethrown so the coroutine can stop instead of being logged as a
            // failure.
            throw e
        }
        AppLogger.error(e, "getAsDataResult got error")
        DataResult.Error(ApiErrorException.fromThrowable(e))
    }

    if (result is DataResult.Error) {
        AppLogger.error(
            result.throwable,
            "Logout failed"
        )
    }
}
