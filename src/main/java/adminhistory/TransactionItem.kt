/*
 * Renders one paged transaction through FeedItem and decides whether a divider is drawn under it:
 * it is shown when the following entry is a date summary or the row is the last one, so each date
 * group ends with a divider.
 */
package adminhistory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import se.valreria.business.repository.model.Payment
import app.transactions2.TransactionListItem
import viewstate.TransactionsViewState

@Composable
internal fun LazyItemScope.TransactionItem(
    items: LazyPagingItems<TransactionListItem>,
    index: Int,
    viewState: TransactionsViewState,
    onPaymentClicked: (Payment) -> Unit
) {
    val item = items[index]
    val transaction = item as TransactionListItem.Transaction

    // Clamping keeps the lookahead inside the list; for the last index it points back at the row
    // itself.
    val nextIndex = (index + 1).coerceAtMost(items.itemCount - 1)
    // The snapshot holds only loaded entries, so an unloaded next entry is null and counts as no
    // date summary.
    val visibleDivider = items.itemSnapshotList[nextIndex] is TransactionListItem.DateSummary || index == (items.itemCount - 1)

    FeedItem(transaction.payment, viewState.tags, visibleDivider, viewState.transactionViewState, onFeedItemClicked = onPaymentClicked)
}
