/*
 * Describes a pairing screen: its current PairingState, calls to show searching, errors and
 * confirmations, to start and stop searching and to dismiss, and a Flow of list items that are
 * either a Header or PairedDevice entries carrying their own state and battery level.
 */
package app.zalmenex.util

import kotlinx.coroutines.flow.Flow

interface PairingContract {
    val state: PairingState

    fun showSearching()
    fun hideSearching()
    fun showError(message: String)
    fun showConfirmation(
        title: String,
        message: String,
    )

    fun startSearch()
    fun stopSearch()
    fun dismiss()

    val items: Flow<PairingItem>

    sealed class PairingState {
        object Searching : PairingState()
        object Paired : PairingState()
        object Unpaired : PairingState()
        object Failed : PairingState()
    }

    sealed class PairingItem {
        data class PairedDevice(
            val name: String,
            val status: PairingState,
            val batteryLevel: Float,
        ) : PairingItem() {
            /**
             * Removes every occurrence of "Pay_", not only a leading one.
             */
            fun displayName(): String = name.replace("Pay_", "")
        }

        object Header : PairingItem()
    }
}
