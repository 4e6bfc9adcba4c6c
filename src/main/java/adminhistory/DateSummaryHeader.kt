/*
 * Renders the paged item at the given index as a date summary row; the cast throws if that entry
 * is null or another item type.
 */
package adminhistory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import app.transactions2.TransactionListItem

@Composable
internal fun LazyItemScope.DateSummaryHeader(items: LazyPagingItems<TransactionListItem>, index: Int) {
    val item = items[index]
    DateSummaryRow(item as TransactionListItem.DateSummary)
}
