/*
 * Flow collector that ignores each emitted list and asks the paging items to refresh, so every
 * emission reloads the pages.
 */
package adminhistory

import androidx.paging.compose.LazyPagingItems
import kotlinx.coroutines.flow.FlowCollector
import app.transactions2.TransactionListItem

internal class RefreshCollector(
    val pagingItems: LazyPagingItems<TransactionListItem>
) : FlowCollector<List<*>> {
    override suspend fun emit(value: List<*>) {
        pagingItems.refresh()
    }
}
