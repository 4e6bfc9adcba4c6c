/*
 * Creates a tag from the view model's name and color and reports into a flow collector: Loading
 * first, then Success, or an Error wrapping the caught exception after it is logged.
 */
package app.tags.create

import app.dataresult.DataResult
import logging.AppLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import se.valreria.business.repository.util.ApiErrorException

internal class CreateTagCoroutine(private val viewModel: CreateTagViewModel) {

	suspend operator fun invoke(dataFlow: FlowCollector<DataResult<Unit>>) {
		// Invalid names emit nothing, not even Loading.
		if(viewModel.nameState.value != CreateTagViewModel.ValidationResult.VALID) {
			return
		}
		dataFlow.emit(DataResult.Loading)
		val result = try {
			viewModel.tagRepository.createTag(
				tagLabel = viewModel.name,
				tagColor = viewModel.color
			)
			DataResult.Success(Unit)
		} catch(cancel: CancellationException) {
			throw cancel
		} catch(error: Exception) {
			AppLogger.error(error, "getAsDataResult got error")
			DataResult.Error(ApiErrorException.fromThrowable(error))
		}
		dataFlow.emit(result)
	}
}
