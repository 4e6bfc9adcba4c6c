/*
 * Handles a change of feed view type. It saves whether the list view was chosen to the view
 * model's preferences, then rewrites the view model's state so that its view state carries the new
 * type. The compare-and-set loop retries if another write lands between the read and the store,
 * and a null state stays null.
 */
package adminhistory

import kotlinx.coroutines.flow.MutableStateFlow
import se.valreria.business.transactions.AdminTransactionsViewModel
import se.valreria.business.transactions.model.FeedViewType

internal class SetFeedViewTypeReference(private val viewModel: AdminTransactionsViewModel) :
    (FeedViewType) -> Unit {

    override fun invoke(p0: FeedViewType) {
        // Any type other than List is saved as false.
        val isList = p0 == FeedViewType.List
        viewModel.preferences.historyFeedShowListView = isList

        // Update the view state flow
        val stateRef: MutableStateFlow<AdminTransactionsViewModel.State?> = viewModel.state
        while (true) {
            val viewState = stateRef.value
            val viewStateCopy = if (viewState == null) {
                null
            } else {
                AdminTransactionsViewModel.State(viewState.viewState.copy(transactionViewState = p0))
            }
            if (stateRef.compareAndSet(viewState, viewStateCopy)) {
                break
            }
        }
    }
}
