package app.tags

import app.ui2.launchCoroutine

/**
 * User action for refreshing tags.
 * Triggers the tag fetch in the view model.
 */
class RefreshTagsAction(
    private val fragment: ManageTagsFragment
) : () -> Unit {
    /**
     * Failures are swallowed by refreshTagsCoroutine, so this action never surfaces an error.
     */
    override fun invoke() {
        val viewModel = fragment.viewModel
        viewModel.launchCoroutine {
            refreshTagsCoroutine(viewModel)
        }
    }
}
