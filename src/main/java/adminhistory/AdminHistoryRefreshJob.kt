/*
 * Keeps the paging list in step with the repository. Invoking it collects the observed payments,
 * skipping consecutive equal lists, and refreshes the paging items on each remaining emission; it
 * suspends until the calling coroutine is cancelled.
 */
package adminhistory

import androidx.paging.compose.LazyPagingItems
import se.valreria.business.transactions.AdminTransactionsViewModel
import app.transactions2.TransactionListItem
import kotlinx.coroutines.flow.distinctUntilChanged

internal class AdminHistoryRefreshJob(
    private val model: AdminTransactionsViewModel,
    private val pagingItems: LazyPagingItems<TransactionListItem>
){
    suspend operator fun invoke() {
        model.transactionsRepository.observePayments().distinctUntilChanged().collect(RefreshCollector(pagingItems))
    }
}
