/*
 * Loads one FAQ category by slug and exposes it as a cold flow of DataResult states: Loading
 * first, then a single Success or Error. Each new collection repeats the fetch.
 */
package faq

import androidx.lifecycle.ViewModel
import faq.content.FaqCategory
import faq.content.FaqContentfulService
import app.dataresult.DataResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import logging.AppLogger
import persistence.withIoDispatcher
import se.valreria.business.repository.util.ApiErrorException

class FaqViewModel(
    private val faqRepository: FaqContentfulService
) : ViewModel() {
    fun faqContent(slug: String): Flow<DataResult<FaqCategory>> {
        return flow {
            emit(
                try {
                    // The fetch runs on the IO dispatcher, and only the first element it returns
                    // is wrapped in Success.
                    DataResult.Success(withIoDispatcher { faqRepository.fetchCategory(slug) }.first())
                } catch (e: Exception) {
                    // Cancellation must propagate instead of being reported as an error
                    if (e is CancellationException) {
                        throw e
                    }
                    // Every other exception is logged and converted into an ApiErrorException.
                    AppLogger.error(e, "getAsDataResult got error")
                    DataResult.Error(ApiErrorException.fromThrowable(e))
                }
            )
        }.onStart {
            emit(DataResult.Loading)
        }
    }
}
