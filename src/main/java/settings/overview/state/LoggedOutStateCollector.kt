/*
 * Pushes each emitted logged-out state straight into the view model's state, replacing whatever
 * state it held.
 */
package settings.overview.state

import kotlinx.coroutines.flow.FlowCollector
import se.valreria.business.settings.overview.SettingsOverviewViewModel

internal class LoggedOutStateCollector(
    private val model: SettingsOverviewViewModel
) : FlowCollector<RankedItem.LoggedOut> {
    override suspend fun emit(value: RankedItem.LoggedOut) {
        model.state.value = value
    }
}
