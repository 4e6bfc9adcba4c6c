/*
 * Exposes a pairing contract's items to the status dialog and offers a guarded disconnect, which
 * the dialog calls from its disconnect button.
 */
package dordavex.status

import androidx.lifecycle.ViewModel
import app.zalmenex.util.PairingContract
import app.zalmenex.util.PairingContract.PairingItem
import app.zalmenex.util.PairingContract.PairingItem.PairedDevice
import app.zalmenex.util.PairingContract.PairingState.Unpaired
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.mapNotNull
import app.navigation2.Navigator
import repository.AppPreferences

class DordaVexStatusViewModel(
    val device: PairingContract,
    val navigator: Navigator,
    val preferences: AppPreferences
) : ViewModel() {

    /**
     * Calls showSearching (disconnect) only when the state is Unpaired. Any other state leaves the device
     * untouched.
     */
    fun disconnectIfConnected() {
        if (device.state == Unpaired) {
            device.showSearching()
        }
    }

    /**
     * Keeps only PairedDevice items, passes one on only when its status differs from the previous
     * one, and skips the first; statuses A, A, B, C yield B then C.
     */
    val stateFlow: Flow<PairedDevice> = getDeviceStates()
            .mapNotNull { it as? PairedDevice }
            .distinctUntilChangedBy { it.status }
            .drop(1)

    fun getDeviceStates(): Flow<PairingItem> = device.items
}
