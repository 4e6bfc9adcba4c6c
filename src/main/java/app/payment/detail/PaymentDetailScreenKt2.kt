package app.payment.detail

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import app.error.dialog.AppTopBar
import app.transactiondetails.TransactionDetailsViewModel
import se.valreria.business.R
import se.valreria.business.repository.model.Payment

/**
 * Shows one payment's details. The top bar title switches to the refund string when the payment is
 * a refund.
 */
@Composable
fun PaymentDetailScreen(
    viewModel: TransactionDetailsViewModel,
    onBackPressed: () -> Unit,
    onPaymentClicked: (Payment) -> Unit,
    onRefundButtonClicked: () -> Unit
) {
    val uiState by viewModel.uiState.collectAsState()
    // Until the view model emits a non-null state, nothing is drawn, not even the top bar.
    uiState?.let { state ->
        Scaffold(
            topBar = {
                AppTopBar(
                    title = stringResource(
                        id = if (state.payment.isRefund) R.string.refund else R.string.PAYMENT_DETAIL_TITLE_CREDITOR,
                    ),
                    onBack = onBackPressed
                )
            }
        ) {
            detailContent(
                state = state,
                onPaymentClicked = onPaymentClicked,
                onRefundButtonClicked = onRefundButtonClicked
            )
        }
    }
}
