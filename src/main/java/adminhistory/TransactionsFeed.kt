/*
 * Draws the seller transaction feed as a lazy column inside a swipe-to-refresh container.
 * TransactionsScreen collects the view model's state flow and hands items, view state and loading
 * state to TransactionsFeedList, wiring refresh, retry and feed type changes back to the view
 * model. The list always starts with the payments tab header, then, by loading state, an error,
 * empty or loading item, or the loaded rows under a sticky date header.
 */
package adminhistory

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import se.valreria.business.repository.model.Payment
import se.valreria.business.transactions.SellerTransactionsViewModel
import se.valreria.business.transactions.model.FeedViewType
import se.valreria.business.transactions.model.LoadingState
import app.transactions2.TransactionListItem
import viewstate.TransactionsViewState

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TransactionsFeedList(
    items: List<TransactionListItem>,
    viewState: TransactionsViewState,
    onFeedItemClicked: (item: Payment) -> Unit,
    onFeedViewTypeChanged: (viewType: FeedViewType) -> Unit,
    loadingState: LoadingState,
    onRetryClicked: () -> Unit,
    scrollState: LazyListState,
) {
    Box(Modifier.fillMaxSize()) {
        LazyColumn(
            state = scrollState,
            modifier = Modifier.fillMaxSize()
        ) {
            item {
                PaymentsTabContent(
                    viewState.number,
                    feedViewType = viewState.transactionViewState,
                    onFeedViewTypeChanged = onFeedViewTypeChanged
                )
            }
            when (loadingState) {
                is LoadingState.Error -> item {
                    // Fraction of the viewport height not taken by the first visible item
                    val weight = 1 - (scrollState.layoutInfo.visibleItemsInfo.firstOrNull()?.let { it.size.toFloat() / scrollState.layoutInfo.viewportSize.height } ?: 0f)

                    // Sized like the empty and loading items: a 400px header in a 1600px viewport
                    // leaves weight 0.75. The retry wrapper is remembered per onRetryClicked, so
                    // it keeps its identity across recompositions.
                    ErrorState(
                        Modifier
                            .fillParentMaxHeight(weight)
                            .fillParentMaxWidth(),
                        remember(onRetryClicked) { { onRetryClicked() } }
                    )
                }
                LoadingState.Empty -> item { EmptyStateItem(scrollState) }
                // Loading and Refreshing share the same spinner item.
                LoadingState.Loading,
                LoadingState.Refreshing,
                -> item { LoadingItem(scrollState) }
                LoadingState.Loaded -> {
                    // Only the first date summary becomes the sticky header; any later summaries
                    // are dropped by the filter below together with every other non-transaction
                    // entry.
                    val summary = items.firstOrNull { it is TransactionListItem.DateSummary }
                    if (summary != null) {
                        stickyHeader {
                            DateSummaryRow(summary as TransactionListItem.DateSummary)
                        }
                    }
                    val transactions = items
                        .mapNotNull { it as? TransactionListItem.Transaction }
                    // Each row gets the whole filtered transaction list alongside its own
                    // transaction.
                    items(transactions) { transaction ->
                        PaymentItemsContent(
                            items = transactions,
                            item = transaction,
                            viewState = viewState,
                            onPaymentClicked = onFeedItemClicked
                        )
                    }
                }
            }
        }
    }

}

@Composable
fun TransactionsScreen(
    openTransactionDetails: (Payment, () -> Unit) -> Unit,
    scrollState: LazyListState,
    viewModel: SellerTransactionsViewModel,
) {
    // Nothing is drawn until the state flow holds a non-null value. Swiping is enabled only when
    // the feed is loaded or empty, so a pull cannot start during loading, refreshing or an error.
    viewModel.stateFlow.collectAsState().value?.let { data ->
        SwipeRefresh(
            state = rememberSwipeRefreshState(data.isRefreshing),
            onRefresh = viewModel::refreshTodayFeed,
            swipeEnabled = data.loadingState == LoadingState.Loaded || data.loadingState == LoadingState.Empty
        ) {
            // Opening details passes refreshTodayFeed as the second argument, giving the details
            // screen a way to refresh this feed.
            TransactionsFeedList(
                items = data.data,
                viewState = data.viewState,
                onFeedItemClicked = { openTransactionDetails(it, viewModel::refreshTodayFeed) },
                onFeedViewTypeChanged = viewModel::setFeedViewType,
                loadingState = data.loadingState,
                onRetryClicked = viewModel::refreshTodayFeed,
                scrollState = scrollState,
            )
        }
    }
}
