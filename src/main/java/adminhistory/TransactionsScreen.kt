/*
 * Builds the transactions screen: a scaffold whose top bar title fades in as the list scrolls, and
 * whose body picks a seller or admin feed from the view model's UI state. The one LazyListState
 * created here is shared by the top bar fade, the refresh-event collector that scrolls to the top,
 * and whichever feed is shown. As a result, all three see the same scroll position. ErrorState is
 * the reusable failure view with a tap-to-retry label, which ErrorStateItem places inside lists.
 */
package adminhistory

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.insets.systemBarsPadding
import se.valreria.business.R
import se.valreria.business.repository.model.Payment
import se.valreria.business.transactions.AdminTransactionsViewModel
import se.valreria.business.transactions.SellerTransactionsViewModel
import se.valreria.business.transactions.TransactionsViewModel
import app.theme.AppButtonStyles
import app.theme.AppTextStyles
import app.theme.LocalAppColors

/**
 * Top app bar with a flat white background and a centered title; height is used directly as the
 * title's alpha, and the caller here coerces it into 0..1 first.
 */
@Composable
fun TransactionsTopBar(height: Float) {
    TopAppBar(
        backgroundColor = Color.White,
        elevation = 0.dp
    ) {
        Column(
            Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                stringResource(R.string.TABBAR_TITLE_PAYMENTS),
                Modifier.alpha(height),
                color = LocalAppColors.current.text,
                style = AppTextStyles.body
            )
        }
    }
}

/**
 * Column that centers a warning icon, an error message and a retry label; the modifier passed in
 * decides its size, such as the viewport share computed by ErrorStateItem.
 */
@Composable
fun ErrorState(modifier: Modifier = Modifier, onRetry: () -> Unit) {
    Column(
        modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(painterResource(R.drawable.ic_warning), null, Modifier.size(88.dp))
        Spacer(Modifier.size(38.dp))
        Text(
            stringResource(R.string.payments_empty_error_subtext),
            color = LocalAppColors.current.text,
            fontSize = 18.sp,
            textAlign = TextAlign.Center,
            style = AppTextStyles.body
        )
        Spacer(Modifier.size(24.dp))
        Text(
            stringResource(R.string.payments_empty_error_Button),
            modifier = Modifier
                .padding(20.dp)
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { onRetry() }
                ),
            color = LocalAppColors.current.primary,
            textAlign = TextAlign.Center,
            style = AppButtonStyles.label
        )
    }
}

@Composable
fun TransactionsScreen(
    openTransactionDetails: (Payment, () -> Unit) -> Unit,
    transactionsViewModel: TransactionsViewModel,
) {
    val listState = rememberLazyListState()
    // Recomposes the screen each time the view model's UI state emits.
    val state by transactionsViewModel.uiState.collectAsState()
    // Keyed on Unit, this collects for as long as the screen stays composed; each refresh event
    // scrolls the list to the top.
    LaunchedEffect(Unit) {
        transactionsViewModel.refreshEvents.collect(ScrollToTopCollector(listState))
    }
    Scaffold(
        modifier = Modifier.systemBarsPadding(),
        topBar = {
            // Share of the first item scrolled out of view; fully shown once past the first item
            val elevation = if (listState.firstVisibleItemIndex == 0) {
                // With no visible items the divisor falls back to 1, so the raw offset is used and
                // then clamped by coerceIn below.
                val firstItemSize = listState.layoutInfo.visibleItemsInfo.firstOrNull()?.size?.toFloat() ?: 1f
                // E.g. an offset of 30 px into a 120 px first item gives 0.25; once the first item
                // has scrolled out, the title is fully opaque.
                listState.firstVisibleItemScrollOffset / firstItemSize
            } else 1f
            TransactionsTopBar(elevation.coerceIn(0f, 1f))
        },
        content = {
            when (state) {
                // viewModel() returns the SellerTransactionsViewModel held by the nearest
                // ViewModelStoreOwner and creates it on first use, so it outlives recomposition.
                TransactionsViewModel.UiState.Seller -> TransactionsScreen(
                    openTransactionDetails = openTransactionDetails,
                    scrollState = listState,
                    viewModel = viewModel<SellerTransactionsViewModel>()
                )

                // This branch gets the same shared list state, so the top bar fade and
                // scroll-to-top also follow the admin feed.
                TransactionsViewModel.UiState.NotSeller -> AdminHistoryFeed(
                    openTransactionDetails = openTransactionDetails,
                    viewModel = viewModel<AdminTransactionsViewModel>(),
                    scrollState = listState,
                )

                else -> {}
            }
        }
    )
}
