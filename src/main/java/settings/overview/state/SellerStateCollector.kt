/*
 * Pushes each emitted seller state straight into the view model's state, replacing whatever state
 * it held.
 */
package settings.overview.state

import kotlinx.coroutines.flow.FlowCollector
import se.valreria.business.settings.overview.SettingsOverviewViewModel

internal class SellerStateCollector(
    private val model: SettingsOverviewViewModel
) : FlowCollector<RankedItem.Seller> {
    override suspend fun emit(value: RankedItem.Seller) {
        model.state.value = value
    }
}
