/*
 * Fetches a login token and reports any failure as an error event. On success, it starts polling
 * the order and publishes the start token on autoStartToken or manualStartToken, depending on the
 * useBankIdAppLogin preference.
 */
package garmefen

import app.dataresult.DataResult
import app.livedata.event.Event
import logging.AppLogger
import se.valreria.business.repository.util.ApiErrorException
import java.util.concurrent.CancellationException

class StartBankIdLoginContinuation(
    private val viewModel: AdminLoginViewModel
) {

    suspend operator fun invoke(){
        viewModel.loadingLiveData.value = true
        val result = try {
            DataResult.Success(viewModel.repository.fetchLoginToken())
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine still stops, instead of the cancellation
            // being shown as a login error.
            if (e is CancellationException) {
                throw e
            }
            AppLogger.error(e, "getAsDataResult got error")
            DataResult.Error(ApiErrorException.fromThrowable(e))
        }
        if (result is DataResult.Error) {
            viewModel.errorLiveData.value = Event(result.throwable)
        } else if(result is DataResult.Success) {
            result.data.let {
                // Polling starts before the start token is published.
                viewModel.bankIdLoginStatus.setOrderRef(it.orderRef)
                Event(it.autoStartToken).let { token ->
                    if(viewModel.autoStartConfig.useBankIdAppLogin) {
                        viewModel.autoStartToken.value = token
                    } else {
                        viewModel.manualStartToken.value = token
                    }
                }
            }
        }
    }
}
