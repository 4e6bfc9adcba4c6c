package app.tags

import app.dataresult.DataResult
import logging.AppLogger
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.delay
import se.valreria.business.repository.util.ApiErrorException
import java.util.concurrent.CancellationException

/**
 * Deletes a tag, waits one second and refreshes the tags once no other delete
 * is pending, then posts the outcome to the view model's result channel.
 */
suspend fun deleteTagCoroutine(viewModel: ManageTagsViewModel,
                               tagId: String) {
    // Counted before the delete, so overlapping deletes hold off the refresh until the last one
    // finishes.
    viewModel.pendingDeletes.incrementAndGet()
    var counted = true
    val result = try {
        viewModel.tagDeleter.deleteTag(tagId)
        delay(1000)
        counted = false
        // Only the delete reaching zero refreshes: three quick deletes cause one fetch.
        if (viewModel.pendingDeletes.decrementAndGet() == 0) {
            // A failing refresh does not fail the delete
            runCatching { viewModel.tagRefresher.refreshTags() }
        }
        DataResult.Success(Unit)
    } catch (e: Exception) {
        if (counted) viewModel.pendingDeletes.decrementAndGet()
        // Cancellation is rethrown so it is never reported as a failed delete.
        if (e is CancellationException) throw e
        AppLogger.error(e, "getAsDataResult got error")
        DataResult.Error(ApiErrorException.fromThrowable(e))
    }
    viewModel.resultChannel.trySendBlocking(result)
}
