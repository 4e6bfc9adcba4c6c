/*
 * Renders the admin payment history as a pull-to-refresh lazy list backed by paging data. It turns
 * the paging load states into a screen-level loading state and into an append error dialog shown
 * once. AdminHistoryFeed reads the view model's state and collects its paging flow. While the
 * screen is started, it reruns AdminHistoryRefreshJob so that repository changes refresh the
 * pages. Each recomposition recomputes loadingState and errorState before handing them to
 * AdminHistoryFeedContent, which shows either one placeholder item or the transaction rows below a
 * fixed tab header; AdminHistoryEmptyState draws the centred empty-state picture and message.
 */
package adminhistory

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import se.valreria.business.R
import se.valreria.business.repository.model.Payment
import se.valreria.business.repository.model.SwishNumber
import se.valreria.business.transactions.AdminTransactionsViewModel
import app.error.dialog.ShowThrowableError
import adminhistory.ErrorStateItem
import adminhistory.LoadingItem
import adminhistory.EmptyStateItem
import adminhistory.DateSummaryHeader
import adminhistory.TransactionItem
import viewstate.TransactionsViewState
import se.valreria.business.transactions.model.FeedViewType
import se.valreria.business.transactions.model.LoadingState
import app.transactions2.TransactionListItem
import app.theme.SwishTypography
import app.theme.Dimens
import app.theme.LocalSwishColors

@Composable
internal fun AdminHistoryFeed(
    openTransactionDetails: (Payment, () -> Unit) -> Unit,
    viewModel: AdminTransactionsViewModel,
    scrollState: LazyListState
) {
    // Nothing is drawn until the view model has published a non-null state, and the early return
    // also skips every remember below on that composition.
    val viewState = viewModel.stateFlow.collectAsState().value ?: return

    Box(modifier = Modifier.fillMaxSize()) {
        // Starts at Loading so the placeholder shows before the first refresh has reported
        // anything.
        var loadingState by remember { mutableStateOf<LoadingState>(LoadingState.Loading) }
        // Holds the number the current pages were loaded for, so that a later change of number in
        // the view state can be detected below.
        var swishNumber by remember { mutableStateOf<SwishNumber>(viewState.viewState.number) }
        // Hide(false) means no append error has been dismissed yet, so the first one may still
        // raise the dialog.
        var errorState by remember { mutableStateOf<ErrorState>(ErrorState.Hide(false)) }

        val paymentsResult: LazyPagingItems<TransactionListItem> = viewModel.transactionsFlow.collectAsLazyPagingItems()

        // Refresh the paging items whenever the data source emits while the screen is started
        val lifeCycle = LocalLifecycleOwner.current
        // Keyed on Unit, so the effect starts once per entry into composition. repeatOnLifecycle
        // cancels the refresh job when the lifecycle drops below STARTED and starts a new one each
        // time it is started again.
        LaunchedEffect(Unit) {
            lifeCycle.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                AdminHistoryRefreshJob(viewModel, paymentsResult)()
            }
        }

        // show a dialog when fetching more items fails
        if (errorState is ErrorState.Show) {
            val throwable = (errorState as ErrorState.Show).throwable
            // Dismissing marks the error as handled, so the same append error is not shown again
            // on the next recomposition.
            ShowThrowableError(throwable = throwable, onDisMissed = { errorState = ErrorState.Hide(true) })
        }

        val loadState = paymentsResult.loadState
        // A switched Swish number restarts the loading state once the refresh begins
        if (swishNumber != viewState.viewState.number && loadState.refresh is LoadState.Loading) {
            // Refreshing is held until prepend reports its end, so the placeholder replaces the
            // previous number's rows while the new pages load.
            loadingState = LoadingState.Refreshing
            swishNumber = viewState.viewState.number
        }

        // Works out the next loading state. Loading or Error moves to Refreshing once a refresh is
        // in flight, and Refreshing settles on Empty or Loaded once prepend reports its end.
        // Loaded and Empty stay put, so a later swipe refresh keeps the list visible. A refresh
        // error overrides all of this.
        var newLoadingState = loadingState
        val itemCount = paymentsResult.itemCount
        val refreshError = loadState.refresh as? LoadState.Error
        if (refreshError == null) {
            when (newLoadingState) {
                is LoadingState.Error, LoadingState.Loading -> {
                    if (loadState.refresh == LoadState.Loading) {
                        newLoadingState = LoadingState.Refreshing
                    }
                }

                LoadingState.Refreshing -> {
                    // For example, a refresh returning no rows ends with prepend NotLoading(true)
                    // and itemCount 0, which gives Empty; 25 rows give Loaded.
                    if (loadState.prepend == LoadState.NotLoading(true)) {
                        newLoadingState = if (itemCount == 0) {
                            LoadingState.Empty
                        } else {
                            LoadingState.Loaded
                        }
                    }
                }

                LoadingState.Loaded, LoadingState.Empty -> Unit
            }
        } else {
            // A failed refresh replaces any state, Loaded included, with Error, which the content
            // shows as the retry item.
            newLoadingState = LoadingState.Error(refreshError.error)
        }
        loadingState = newLoadingState

        // Show an append error once, until the end of the list has been reached again
        var newErrorState = errorState
        when (val append = loadState.append) {
            is LoadState.Error -> {
                val hide = newErrorState as? ErrorState.Hide
                // Only an undismissed Hide turns into Show; after Hide(true), further append
                // errors stay silent until the reset below.
                if (hide != null && !hide.errorHasBeenHandled) {
                    newErrorState = ErrorState.Show(append.error)
                }
            }

            is LoadState.NotLoading -> {
                // NotLoading(true) means the end of the list was reached, which re-arms the dialog
                // for a later append error.
                if (append == LoadState.NotLoading(true)) {
                    newErrorState = ErrorState.Hide(false)
                }
            }

            else -> Unit
        }
        errorState = newErrorState

        // Pull-to-refresh is offered only once loading has settled on Loaded or Empty; during
        // Loading, Refreshing or Error, the placeholder or retry item gives the feedback instead.
        val swipeEnabled = loadingState == LoadingState.Loaded || loadingState == LoadingState.Empty

        // The indicator can spin only for refreshes started after settling, because swipeEnabled
        // is false during the initial load.
        SwipeRefresh(
            state = rememberSwipeRefreshState(isRefreshing = swipeEnabled && loadState.refresh == LoadState.Loading),
            onRefresh = paymentsResult::refresh,
            swipeEnabled = swipeEnabled
        ) {
            // A row click hands the details opener the payment together with the refresh function.
            AdminHistoryFeedContent(
                viewState = viewState.viewState,
                loadingState = loadingState,
                pagingItems = paymentsResult,
                onFeedViewTypeChanged = SetFeedViewTypeReference(viewModel),
                onFeedItemClicked = { openTransactionDetails(it, paymentsResult::refresh) },
                onRetryClicked = paymentsResult::refresh,
                scrollState = scrollState
            )
        }
    }
}

/**
 * Lays out the list. The tab header with the number and view-type switch is always the first item.
 * It is followed either by exactly one item for Error, Loading, Refreshing or Empty, or by the
 * rows for Loaded.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun AdminHistoryFeedContent(
    viewState: TransactionsViewState,
    loadingState: LoadingState,
    pagingItems: LazyPagingItems<TransactionListItem>,
    onFeedViewTypeChanged: (FeedViewType) -> Unit,
    onFeedItemClicked: (part: Payment) -> Unit,
    onRetryClicked: () -> Unit,
    scrollState: LazyListState

) {

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = scrollState
    ) {

        item {
            PaymentsTabContent(viewState.number, viewState.transactionViewState, onFeedViewTypeChanged)
        }

        when (loadingState) {
            is LoadingState.Error -> {
                item {
                    ErrorStateItem(scrollState, onRetryClicked)
                }
            }

            LoadingState.Loading, LoadingState.Refreshing -> {
                item {
                    LoadingItem(scrollState)
                }
            }

            LoadingState.Empty -> {

                item {
                    EmptyStateItem(scrollState)
                }

            }

            LoadingState.Loaded -> {
                val count = pagingItems.itemCount
                // Reads itemSnapshotList rather than indexing pagingItems directly, which avoids
                // triggering page loads while the list is built. For example, a snapshot of
                // [DateSummary, Transaction, Transaction] yields one sticky header and two rows.
                for (index in 0 until count) {
                    // Null placeholders and any other item types add no row.
                    when (pagingItems.itemSnapshotList[index]) {
                        is TransactionListItem.DateSummary -> stickyHeader {
                            DateSummaryHeader(pagingItems, index)
                        }

                        is TransactionListItem.Transaction -> item {
                            TransactionItem(pagingItems, index, viewState, onFeedItemClicked)
                        }

                        else -> Unit
                    }
                }
            }
        }
    }
}

/**
 * Centres an image, a fixed spacer and a secondary-coloured message; the image is decorative, so
 * it has no content description.
 */
@Composable
internal fun AdminHistoryEmptyState(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.ic_history_emptystate),
            contentDescription = null
        )

        Spacer(modifier = Modifier.height(Dimens.imageTextSpacing))

        Text(
            text = stringResource(R.string.PAYMENTS_EMPTYSTATE_MESSAGE),
            modifier = Modifier.padding(Dimens.textPadding),
            color = LocalSwishColors.current.secondaryText,
            textAlign = TextAlign.Center,
            style = SwishTypography.body
        )
    }
}
