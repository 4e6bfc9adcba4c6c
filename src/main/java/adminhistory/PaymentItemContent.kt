/*
 * Composable lazy-item lambda that shows PaymentsTabContent for the item's view types and current
 * selection, passing tab choices on to onAction.
 */
package adminhistory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import feed.FeedViewType
import feed.PaymentItem

class PaymentItemContent(
    private val item: PaymentItem,
    private val onAction: (FeedViewType) -> Unit
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) = PaymentsTabContent(item.viewTypes, item.selectedViewType, onAction)
}
