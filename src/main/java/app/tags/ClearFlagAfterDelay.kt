package app.tags

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

/**
 * Clears the fragment's help flag after one second.
 */
suspend fun clearFlagAfterDelay(fragment: ManageTagsFragment) {
    // The flag stays set for one second; cancelling the coroutine first leaves it set.
    delay(1000L)
    fragment.showingHelp = false
}

/**
 * clearFlagAfterDelay as the block that the create button's MultiClickListener launches; the
 * continuation argument is the lambda's completion, always null there.
 */
class ClearFlagAfterDelay(private val fragment: ManageTagsFragment, @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = clearFlagAfterDelay(fragment)
}
