package adminhistory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import se.valreria.business.repository.model.Payment
import se.valreria.business.transactions.model.ViewState
import se.valreria.business.transactions.paging.HistoryItem

@Composable
internal fun LazyItemScope.TransactionItem(
    items: LazyPagingItems<HistoryItem>,
    index: Int,
    viewState: ViewState,
    onPaymentClicked: (Payment) -> Unit
) {
    val item = items[index]
    val transaction = item as HistoryItem.Transaction

    // Clamped to stay in range; the last item looks at itself.
    val nextIndex = (index + 1).coerceAtMost(items.itemCount - 1)
    // Divider closes a group: shown before the next DateSummary or after the final item.
    val visibleDivider = items.itemSnapshotList[nextIndex] is HistoryItem.DateSummary || index == (items.itemCount - 1)

    feedItem(transaction.payment, viewState.items, visibleDivider, viewState.type, onClick = onPaymentClicked)
}
