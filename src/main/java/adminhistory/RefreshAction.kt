/*
 * Callable that asks the bound paging items to reload through refresh().
 */
package adminhistory

import androidx.paging.compose.LazyPagingItems

class RefreshAction(private val controller: LazyPagingItems<*>) :
    () -> Unit {
    override operator fun invoke() {
        controller.refresh()
    }
}
