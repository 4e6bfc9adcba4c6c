/*
 * Pushes each emitted admin state straight into the view model's state, replacing whatever state
 * it held.
 */
package settings.overview.state

import kotlinx.coroutines.flow.FlowCollector
import se.valreria.business.settings.overview.SettingsOverviewViewModel

internal class AdminStateCollector(
    private val model: SettingsOverviewViewModel
) : FlowCollector<RankedItem.Admin> {
    override suspend fun emit(value: RankedItem.Admin) {
        model.state.value = value
    }
}
