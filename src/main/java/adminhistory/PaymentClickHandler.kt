/*
 * Opens a clicked payment's details and passes along a RefreshAction bound to the paging items,
 * which the receiver can call to reload the list.
 */
package adminhistory

import androidx.paging.compose.LazyPagingItems
import se.valreria.business.repository.model.Payment

class PaymentClickHandler(
    private val openDetails: (Payment, () -> Unit) -> Unit,
    private val source: LazyPagingItems<*>
) : (Payment) -> Unit {
    override operator fun invoke(payment: Payment) {
        openDetails(payment, RefreshAction(source))
    }
}
