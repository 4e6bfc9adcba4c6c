/*
 * Callable that asks the bound paging items to retry failed loads.
 */
package adminhistory

import androidx.paging.compose.LazyPagingItems

class RetryAction(private val controller: LazyPagingItems<*>) :
    () -> Unit {
    override operator fun invoke() {
        controller.retry()
    }
}
