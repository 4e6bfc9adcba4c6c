/*
 * Returns a suspend block that, when launched in a coroutine scope, emits the given destination
 * into the view model's events flow.
 */
package app.settings2

import kotlinx.coroutines.CoroutineScope
import se.valreria.business.settings.SettingsViewModel

internal fun navigateToDestination(
  viewModel: SettingsViewModel,
  destination: SettingsDestination,
): suspend CoroutineScope.() -> Unit = {
  viewModel.events.emit(destination)
}
