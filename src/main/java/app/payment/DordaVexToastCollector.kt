package app.payment

import app.zalmenex.util.PairingContract

class DordaVexToastCollector(private val fragment: PaymentCalculatorFragment) {
    
    /**
     * Shows the toast on every emission, unlike the one-time prompt in DordaVexStatusCollector.
     */
    suspend fun invoke(device: PairingContract.PairingItem.PairedDevice) {
        fragment.binding.dordaVexToast.showForPairedDevice(device)
    }
}
