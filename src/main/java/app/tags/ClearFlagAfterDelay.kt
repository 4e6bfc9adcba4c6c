package app.tags

import kotlinx.coroutines.delay

/**
 * Clears the fragment's help flag after one second.
 */
suspend fun clearFlagAfterDelay(fragment: ManageTagsFragment) {
    // The flag stays set for one second; cancelling the coroutine first leaves it set.
    delay(1000L)
    fragment.showingHelp = false
}
