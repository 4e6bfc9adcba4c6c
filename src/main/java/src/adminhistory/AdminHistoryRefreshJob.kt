package adminhistory

import androidx.paging.compose.LazyPagingItems
import se.valreria.business.transactions.AdminTransactionsViewModel
import app.transactions2.Transaction

internal class AdminHistoryRefreshJob(
    private val model: AdminTransactionsViewModel,
    private val pagingItems: LazyPagingItems<Transaction>
){
    suspend operator fun invoke() {
        // This suspends for as long as the flow runs, and every emission triggers a paging
        // refresh.
        pe.b_2.v(model.dataSource.flow()).collect(RefreshCollector(pagingItems))
    }
}
