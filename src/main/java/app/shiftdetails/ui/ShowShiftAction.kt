package app.shiftdetails.ui

import kotlinx.coroutines.CoroutineScope

/**
 * The invalid shift screen's delete, as ScreenClickListener 10 launches it: removes the stored
 * shift that the screen shows.
 */
class ShowShiftAction(
    private val viewModel: ShowShiftViewModel,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.shiftState.value?.shift?.let { viewModel.shiftService.deleteRecipient(it) }
    }
}
