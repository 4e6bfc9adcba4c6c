/*
 * Builds the admin settings state from the selected number, the user, the paired device and flags
 * read from the view model.
 */
package settings.overview.state

import app.zalmenex.util.PairingContract
import se.valreria.business.repository.model.SwishNumber
import se.valreria.business.repository.model.User
import se.valreria.business.settings.overview.SettingsOverviewViewModel

internal class CollectStateForAdmin(private val model: SettingsOverviewViewModel) {

    /**
     * shiftCount is kept from the current state if that is an admin state, else it is 0, so
     * rebuilding doesn't reset a count set by RefreshSaleShiftCount. hasMultipleNumbers needs two
     * or more numbers.
     */
    operator fun invoke(
        swishNumber: SwishNumber,
        user: User,
        dordaVexEnabled: Boolean,
        connectedDevice: PairingContract.PairingItem
    ) = RankedItem.Admin(
        isFeatureEnabled = model.featureFlagRepository.invoke(),
        enabled = model.enabled,
        deviceInfoForEmail = model.deviceInfoProvider(false),
        dordaVexDevice = connectedDevice,
        isEnabled = dordaVexEnabled,
        name = user.name,
        selectedSwishNumber = swishNumber,
        shiftCount = (model.state.value as? RankedItem.Admin)?.shiftCount ?: 0,
        hasMultipleNumbers = user.swishnumbers.size > 1
    )
}
