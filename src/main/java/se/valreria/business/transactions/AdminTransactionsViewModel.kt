/*
 * Combines the selected Swish number and the tag list into a view state for an admin transaction
 * screen, and separately exposes a paged transaction feed for that number. The init block collects
 * the combined flow eagerly in viewModelScope and writes each result into state. transactionsFlow
 * starts a new pager with 20 items per page whenever the selected number changes.
 */
package se.valreria.business.transactions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import repository.AppPreferences
import repository.PaymentRepository
import repository.SellerSessionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import se.valreria.business.repository.datasources.PaymentsDataSource
import se.valreria.business.repository.model.SwishNumber
import se.valreria.business.repository.model.Tag
import app.transactions2.TransactionListItem
import app.transactions2.TransactionsPagingSource
import usecase.FetchTagsUseCase
import se.valreria.business.transactions.model.FeedViewType
import viewstate.TransactionsViewState

class AdminTransactionsViewModel(
    private val dataSource: PaymentsDataSource,
    internal val preferences: AppPreferences,
    internal val transactionsRepository: PaymentRepository,
    fetchTagsUseCase: FetchTagsUseCase,
    userRepository: SellerSessionRepository
) : ViewModel() {

    /**
     * Stays null until both observed flows have emitted at least once, because combine waits for a
     * value from each source.
     */
    internal val state = MutableStateFlow<State?>(null)

    val stateFlow = state.asStateFlow()

    init {
        // SharingStarted.Eagerly starts collecting at once in viewModelScope, but the StateFlow
        // that stateIn returns is not kept, so values reach observers only through setState.
        // flowOn(Dispatchers.IO) runs the combine and onEach steps on IO.
        combine(
            userRepository.observeSelectedSwishNumber(),
            fetchTagsUseCase.observeTags(),
            ::transformAdminState
        )
            .onEach(::setState)
            .flowOn(Dispatchers.IO)
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)
    }

    /**
     * flatMapLatest cancels the previous pager's flow when a new number arrives, so paging always
     * follows the latest selection. Each pager's flow is cached in viewModelScope.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val transactionsFlow: Flow<PagingData<TransactionListItem>> =
        userRepository.observeSelectedSwishNumber().flatMapLatest { number ->
            Pager(PagingConfig(pageSize = 20)) {
                // The pager calls this factory whenever it needs a fresh paging source, for
                // example after an invalidation, and every source it builds is bound to the same
                // number.
                TransactionsPagingSource(number, dataSource)
            }.flow.cachedIn(viewModelScope)
        }

    data class State(
        val viewState: TransactionsViewState
    )

    /**
     * The list-view preference is read only here, so a change to it shows up on the next number or
     * tag emission.
     */
    private fun transformAdminState(number: SwishNumber, tags: List<Tag>): State = State(
        viewState = TransactionsViewState(
            number = number,
            tags = tags,
            transactionViewState = if (preferences.historyFeedShowListView) FeedViewType.List else FeedViewType.Card
        )
    )

    private fun setState(value: State) {
        state.value = value
    }
}
