package app.tags

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * User action for deleting a tag.
 * Deletes the tag in the view model's scope.
 */
class DeleteTagAction(
    private val fragment: ManageTagsFragment,
    private val tagId: String
) : () -> Unit {
    /**
     * Runs in viewModelScope, so the delete is cancelled only when the view model is cleared.
     */
    override fun invoke() {
        val viewModel = fragment.viewModel
        viewModel.viewModelScope.launch {
            deleteTagCoroutine(viewModel, tagId)
        }
    }
}
