/*
 * Builds the seller settings state, suspending to load the current shift from the view model's
 * repository.
 */
package settings.overview.state

import app.zalmenex.util.PairingContract
import se.valreria.business.repository.model.SellerInfo
import se.valreria.business.settings.overview.SettingsOverviewViewModel

internal class CollectStateForSeller(private val model: SettingsOverviewViewModel) {

    /**
     * With no current shift, checkNotNull throws IllegalStateException with "Missing expected
     * current shift", so no seller state is built without one.
     */
    suspend operator fun invoke(
        sellerInfo: SellerInfo,
        connectedDevice: PairingContract.PairingItem
    ) = RankedItem.Seller(
        currentShift = checkNotNull(model.sellerTorraLorRepository.getCurrentTorraLor()) {
            "Missing expected current shift"
        },
        isFeatureEnabled = model.featureFlagRepository.invoke(),
        enabled = model.enabled,
        deviceInfo = model.deviceInfoProvider(true),
        dordaVexDevice = connectedDevice,
        sellerInfo = sellerInfo
    )
}
