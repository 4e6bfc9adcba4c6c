/*
 * Decides whether the transactions screen shows seller content and signals it when to reload. On
 * creation it starts two coroutines in viewModelScope. One fetches the Swish number once and moves
 * uiState from Loading to Seller or NotSeller based on the organization's role. The other emits on
 * refreshEvents each time the selected Swish number flow emits. Both stop when the ViewModel is
 * cleared.
 */
package se.valreria.business.transactions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import repository.SellerSessionRepository
import se.valreria.business.repository.model.AuthorityRole

class TransactionsViewModel(
        private val userRepository: SellerSessionRepository
) : ViewModel() {

    sealed class UiState {
        object NotSeller : UiState()
        object Loading : UiState()
        object Seller : UiState()
    }

    private val uiStateFlow = MutableStateFlow<UiState>(UiState.Loading)
    val uiState = uiStateFlow.asStateFlow()

    /**
     * One extra buffer slot lets an emit proceed while a collector is still handling the previous
     * event.
     */
    val refreshEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    init {
        // Shows the seller content only when the organization role is SELLER.
        viewModelScope.launch {
            val swishNumber = userRepository.fetchSwishNumber()
            val isSeller = swishNumber!!.organization!!.role === AuthorityRole.SELLER
            uiStateFlow.value = if (isSeller) UiState.Seller else UiState.NotSeller
        }

        // Emits a refresh event whenever the Swish number changes.
        userRepository.observeSelectedSwishNumber()
                .onEach {
                    refreshEvents.emit(Unit)
                }
                .launchIn(viewModelScope)
    }

}
