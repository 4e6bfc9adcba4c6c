/*
 * Builds a feed of today's transactions for the selected Swish number and tracks its loading and
 * refreshing status. Each combined number and tag emission resets the state to Loading with no
 * data, then fetches today's payments using the device's current UTC offset. Payments observed
 * from the repository also pass through setPayments, which shapes a list into one date summary
 * header followed by one row per payment. Failures in the combined flow or in a fetch are stored
 * as LoadingState.Error.
 */
package se.valreria.business.transactions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import repository.AppPreferences
import repository.PaymentRepository
import repository.SellerSessionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import se.valreria.business.repository.datasources.PaymentsDataSource
import se.valreria.business.repository.model.Payment
import se.valreria.business.repository.model.PaymentDirection
import se.valreria.business.repository.model.SwishNumber
import se.valreria.business.repository.model.Tag
import se.valreria.business.repository.model.toAppPayment
import app.transactions2.TransactionListItem
import usecase.FetchTagsUseCase
import se.valreria.business.transactions.model.FeedViewType
import se.valreria.business.transactions.model.LoadingState
import viewstate.TransactionsViewState
import java.util.concurrent.CancellationException

class SellerTransactionsViewModel(
    private val dataSource: PaymentsDataSource,
    private val preferences: AppPreferences,
    transactionsRepository: PaymentRepository,
    userRepository: SellerSessionRepository,
    fetchTagsUseCase: FetchTagsUseCase,
) : ViewModel() {

    /**
     * data is either empty or a summary header followed by one transaction row per payment.
     */
    data class State(
        val viewState: TransactionsViewState,
        val loadingState: LoadingState,
        val isRefreshing: Boolean,
        val data: List<TransactionListItem>
    )

    /**
     * Null until both observed flows emit, and every later update uses it?.copy, so updates do
     * nothing while it is null.
     */
    private val state = MutableStateFlow<State?>(null)

    val stateFlow = state.asStateFlow()

    init {
        combine(
            userRepository.observeSelectedSwishNumber(),
            fetchTagsUseCase.observeTags(),
            ::transformSellerState
        )
            .onEach { value ->
                state.value = value
                // This runs after state.value is set, so loadPayments reads the number that just
                // arrived. The onEach step suspends until the fetch finishes.
                loadPayments(this@SellerTransactionsViewModel)
            }
            .flowOn(Dispatchers.IO)
            .catch { setError(it) }
            .launchIn(viewModelScope)

        /**
         * This runs independently of the fetch, so whichever list arrives last replaces the feed.
         * A list from here is shown in the order it arrives, because only the fetch path sorts.
         */
        transactionsRepository.observePayments()
            .onEach(::setPayments)
            .launchIn(viewModelScope)
    }

    /**
     * The offset is taken at call time. ZoneOffset.toString gives "Z" for UTC, which is mapped to
     * "+0000", and "+05:30" becomes "+0530".
     */
    private suspend fun loadPayments(model: SellerTransactionsViewModel) {
        // Zone offset of today without the ":" character, e.g. "+0100"
        val offset = ZoneId.systemDefault().rules.getOffset(Instant.now()).toString().replace(":", "").let { if (it == "Z") "+0000" else it }

        // With no state yet, it returns without fetching or changing anything.
        val number = model.stateFlow.value?.viewState?.number ?: return

        // runCatching also catches cancellation, so the check below rethrows it. Cancellation
        // therefore stops the coroutine instead of being shown as an error.
        runCatching {
            model.dataSource.fetchDailyPayments(number.number, offset, false)
        }.onSuccess { sellerPaymentList ->
            val applicationPaymentList = mutableListOf<Payment>()

            // A payment whose toAppPayment returns null is dropped.
            sellerPaymentList.forEach { sellerPayment ->
                sellerPayment.toAppPayment()?.let { payment ->
                    applicationPaymentList.add(payment)
                }
            }

            model.setPayments(applicationPaymentList.sortedByDescending { it.timestamp })
        }.onFailure {
            if (it is CancellationException) {
                throw it
            }
            model.setError(it)
        }
    }

    /**
     * From Loaded or Empty, the current status is kept and isRefreshing becomes true, so the
     * existing rows stay visible. From Loading or Error, it switches to Loading with isRefreshing
     * false.
     */
    fun refreshTodayFeed() {
        state.update {
            it?.copy(
                isRefreshing = it.loadingState == LoadingState.Loaded || it.loadingState == LoadingState.Empty,
                loadingState = if (it.loadingState == LoadingState.Loaded || it.loadingState == LoadingState.Empty) it.loadingState else LoadingState.Loading
            )
        }

        viewModelScope.launch { loadPayments(this@SellerTransactionsViewModel) }
    }

    /**
     * An empty list yields the Empty state with no header row, and any list clears isRefreshing.
     */
    private fun setPayments(applicationPaymentList: List<Payment>) {
        state.update {
            it?.copy(
                data = if (applicationPaymentList.isEmpty()) emptyList() else buildList(
                    applicationPaymentList
                ),
                loadingState = if (applicationPaymentList.isEmpty()) LoadingState.Empty else LoadingState.Loaded,
                isRefreshing = false
            )
        }
    }

    private fun buildList(payments: List<Payment>): List<TransactionListItem> =
        kotlin.collections.buildList<TransactionListItem> {
            // The header count includes only incoming payments, while the amount is a net sum over
            // all payments.
            val incomingTransactions = payments.count { paymentItem ->
                paymentItem.paymentDirection == PaymentDirection.INCOMING
            }

            // For example, an incoming 2500 and an outgoing 1000 give (2500 - 1000) / 100.0, which
            // is "15.0". The header is always dated today and always marked as first of month.
            add(
                TransactionListItem.DateSummary(
                    date = LocalDate.now(),
                    count = incomingTransactions,
                    amount = (payments.sumOf { paymentItem ->
                        if (paymentItem.isOutgoing) {
                            paymentItem.amount * -1
                        } else {
                            paymentItem.amount
                        }
                    } / 100.0).toString(),
                    isFirstOfMonth = true
                )
            ) // This is the section header

            payments.forEach { paymentItem ->
                add(TransactionListItem.Transaction(paymentItem))
            }
        }

    /**
     * Stores the chosen row style and shows it at once.
     */
    fun setFeedViewType(feedViewType: FeedViewType) {
        // Saving the choice lets a later transformSellerState call, triggered by a new number or
        // tag list, keep this style.
        preferences.historyFeedShowListView = feedViewType == FeedViewType.List
        state.update {
            it?.copy(viewState = it.viewState.copy(transactionViewState = feedViewType))
        }
    }

    /**
     * The existing data is left in place, so rows from an earlier load remain in state after a
     * failed refresh.
     */
    fun setError(error: Throwable) {
        state.update {
            it?.copy(loadingState = LoadingState.Error(error), isRefreshing = false)
        }
    }

    /**
     * Every combined emission clears the data and sets Loading until the fetch or the repository
     * delivers payments.
     */
    private fun transformSellerState(number: SwishNumber, tags: List<Tag>): State = State(
        viewState = TransactionsViewState(
            number = number,
            tags = tags,
            transactionViewState = if (preferences.historyFeedShowListView) FeedViewType.List else FeedViewType.Card
        ),
        loadingState = LoadingState.Loading,
        isRefreshing = false,
        data = emptyList()
    )
}
