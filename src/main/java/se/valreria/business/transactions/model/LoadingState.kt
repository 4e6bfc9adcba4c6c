package se.valreria.business.transactions.model

/**
 * Where a payments feed is in loading its content.
 */
sealed class LoadingState {
    object Loading : LoadingState()
    object Refreshing : LoadingState()
    object Loaded : LoadingState()
    object Empty : LoadingState()
    data class Error(val throwable: Throwable) : LoadingState()
}
