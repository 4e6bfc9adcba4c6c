/*
 * Exposes the onboarded banks as a cold flow of DataResult values: first Loading, then either one
 * Success with the fetched list or one Error wrapping the failure.
 */
package app.calravik

import androidx.lifecycle.ViewModel
import app.dataresult.DataResult
import logging.AppLogger
import app.calvenix.OnboardedBank
import app.calvenix.CalraVikClient
import app.calvenix.fetchCalraVik
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import persistence.withIoDispatcher
import se.valreria.business.repository.util.ApiErrorException

class CalraVikViewModel(private val repository: CalraVikClient) : ViewModel() {

    val banks: Flow<DataResult<List<OnboardedBank>>> = flow<DataResult<List<OnboardedBank>>> {
        val result: DataResult<List<OnboardedBank>> = try {
            val banks = withIoDispatcher { repository.fetchCalraVik() }
            DataResult.Success(banks)
        } catch (ex: Exception) {
            // Cancellation is rethrown so that a stopped collector ends the flow instead of being
            // reported as an Error. Every other exception is logged and wrapped.
            if (ex is CancellationException) throw ex
            AppLogger.error(ex, "getAsDataResult got error")
            DataResult.Error(ApiErrorException.fromThrowable(ex))
        }
        emit(result)
    }.onStart {
        // Loading is emitted before the banks are fetched
        emit(DataResult.Loading)
    }
}
