/*
 * Builds the detail screen's state from three streams: the payment held in paymentState, the
 * selected Swish number and the available tags. Once all three have emitted, any new emission
 * makes produceState work out refund permission and, for a refund, load its original payment. The
 * result is written to uiState, which stays null until then. addRefund changes paymentState, which
 * feeds back through the same pipeline.
 */
package app.transactiondetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import logging.AppLogger
import usecase.FetchTagsUseCase
import app.ui2.launchCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import repository.PaymentRepository
import repository.SellerSessionRepository
import se.valreria.business.repository.model.Authorization
import se.valreria.business.repository.model.Payment
import se.valreria.business.repository.model.SwishNumber
import se.valreria.business.repository.model.Tag

class TransactionDetailsViewModel(
    initialPaymentData: Payment,
    fetchTagsUseCase: FetchTagsUseCase,
    private val transactionsRepository: PaymentRepository,
    private val userRepository: SellerSessionRepository,
) : ViewModel() {

    interface ViewModelFactory {
        fun create(payment: Payment): TransactionDetailsViewModel
    }

    /**
     * Read on every produceState call, so it affects only states produced after it is set.
     */
    var linkedPaymentsEnabled: Boolean = false

    val paymentState: MutableStateFlow<Payment> = MutableStateFlow(initialPaymentData)

    private suspend fun produceState(
        paymentState: Payment,
        user: SwishNumber,
        availableTags: List<Tag>,
    ): State {
        // Example: a user holding RefundCreation who views an ordinary, partly refunded payment
        // gets true; the same user viewing a refund or a fully refunded payment gets false.
        val isRefundAllowed = user.authorizations.contains(Authorization.RefundCreation) &&
            !paymentState.isRefund &&
            !paymentState.isFullyRefunded
        // Null unless the payment is a refund with an original reference that the repository
        // resolves to a payment.
        val originalPayment = paymentState.originalPaymentReference
            .takeIf { paymentState.isRefund }
            ?.let {
                transactionsRepository.getPayment(
                    number = user.number,
                    reference = it,
                )
            }
        if (originalPayment != null) {
            AppLogger.log("originalPayment: $originalPayment")
        }
        return State(
            payment = paymentState,
            originalPayment = originalPayment,
            availableTags = availableTags,
            isRefundAllowed = isRefundAllowed,
            isLinkedPaymentsClickable = linkedPaymentsEnabled,
        )
    }

    val uiState: MutableStateFlow<State?> = MutableStateFlow(null)

    init {
        combine(
            paymentState,
            userRepository.observeSelectedSwishNumber(),
            fetchTagsUseCase.observeTags(),
            ::produceState,
        ).onEach {
            uiState.value = it
        }.launchIn(viewModelScope)
    }

    /**
     * If the repository returns null for the reference, the payment stays unchanged; otherwise
     * assigning paymentState makes combine produce a fresh State.
     */
    fun addRefund(refundReference: String) {
        launchCoroutine {
            transactionsRepository.getPayment(
                number = userRepository.fetchSwishNumber().number,
                reference = refundReference,
            )?.let { refundPayment ->
                // the new refund goes first, followed by the already known ones
                val refunds = listOf(refundPayment) + paymentState.value.refunds.orEmpty()
                paymentState.value = paymentState.value.copy(
                    refunds = refunds,
                )
            }
        }
    }

    data class State(
        val payment: Payment,
        val originalPayment: Payment?,
        val availableTags: List<Tag>,
        val isRefundAllowed: Boolean,
        val isLinkedPaymentsClickable: Boolean,
    )
}
