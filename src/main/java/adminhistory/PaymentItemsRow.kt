package adminhistory

import androidx.compose.runtime.Composable
import app.transactions2.TransactionListItem
import se.valreria.business.repository.model.Payment
import viewstate.TransactionsViewState

/**
 * One payment row of the seller's feed; the last row of the list gets the bottom spacer.
 */
@Composable
internal fun PaymentItemsContent(
    items: List<TransactionListItem.Transaction>,
    item: TransactionListItem.Transaction,
    viewState: TransactionsViewState,
    onPaymentClicked: (Payment) -> Unit,
) {
    FeedItem(
        payment = item.payment,
        availableTags = viewState.tags,
        addBottomSpacer = item == items.lastOrNull(),
        feedViewType = viewState.transactionViewState,
        onFeedItemClicked = onPaymentClicked,
    )
}
