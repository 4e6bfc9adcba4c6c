/*
 * Builds the logged-out settings state; sellerInfo may be null and is passed through as is.
 */
package settings.overview.state

import se.valreria.business.repository.model.SellerInfo
import se.valreria.business.settings.overview.SettingsOverviewViewModel

/**
 * Reads the enabled and feature flags from the view model and calls deviceInfoProvider with null,
 * where the admin builder passes false and the seller builder passes true.
 */
internal class CollectStateForLoggedOut(
    private val model: SettingsOverviewViewModel
) {
    /**
     * hasMultipleNumbers is true for any non-empty list, even one with a single item.
     */
    operator fun invoke(
        sellerInfo: SellerInfo?,
        isDordaVexEnabled: Boolean,
        items: List<*>
    ) = RankedItem.LoggedOut(
        enabled = model.enabled,
        deviceInfo = model.deviceInfoProvider(null),
        isEnabled = isDordaVexEnabled,
        isFeatureEnabled = model.featureFlagRepository.invoke(),
        sellerInfo = sellerInfo,
        hasMultipleNumbers = items.isNotEmpty()
    )
}
