/*
 * Adds one lazy-list row per item, keyed by transaction id or by position for other items; only
 * transaction rows draw a feed entry, styled from the spacing settings.
 */
package adminhistory

import adminhistorystyle.AdminHistorySpacing
import androidx.compose.foundation.lazy.LazyListScope
import app.transactions2.TransactionListItem
import se.valreria.business.repository.model.Payment

internal fun LazyListScope.paymentItemsContent(
    items: List<TransactionListItem>,
    onItemClick: (Payment) -> Unit,
    style: AdminHistorySpacing
) {
    // Keys are built once, so the key lambda only indexes this list, which matches items in size.
    val keys = items.mapIndexed { index, it ->
        if (it is TransactionListItem.Transaction) {
            it.payment.transactionId
        } else {
            // Items that are not transactions get a key built from their position.
            "Heading-$index"
        }
    }
    items(
        count = keys.size,
        key = { keys[it] }
    ) { index ->
        val isLast = index == keys.lastIndex
        // Other rows return early and draw nothing.
        val item = items[index] as? TransactionListItem.Transaction ?: return@items
        feedItem(
            payment = item.payment,
            feedStyle = style.feedStyle,
            isLast = isLast,
            role = style.adminRole,
            onItemClick = onItemClick
        )
    }
}
