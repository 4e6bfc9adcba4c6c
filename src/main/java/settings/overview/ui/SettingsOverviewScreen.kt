/*
 * Shows the settings overview as a scrolling column whose body depends on which RankedItem variant
 * the view model currently holds. SettingsOverview collects the view model's state and draws
 * nothing while it is null. It then passes the state and two view-model callbacks to
 * SettingsOverviewContent. That function sends Admin to AdminSettingsContent and LoggedOut or
 * Seller to SettingsScreen, with the same navigation callback for each. LogoutConfirmDialog wraps
 * the shared error dialog with fixed logout strings.
 */
package settings.overview.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import se.valreria.business.R
import se.valreria.business.settings.overview.SettingsOverviewViewModel
import app.settings2.SettingsDestination
import app.error.dialog.ErrorKind
import app.error.dialog.showErrorDialog
import settings.overview.state.RankedItem

@Composable
internal fun SettingsOverviewContent(
    settingsState: RankedItem,
    onNavigate: (action: SettingsDestination) -> Unit = {},
    onOpenSaleShifts: () -> Unit = {},
    onOpenScanSaleShift: () -> Unit = {},
) {

    // The scroll state is remembered, so the scroll position survives recomposition while the
    // column fills the screen.
    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        // Any RankedItem other than Admin, LoggedOut or Seller reaches the empty else branch and
        // leaves the column blank.
        when (settingsState) {
            is RankedItem.Admin -> {
                // Admin gets onOpenSaleShifts as onDifferentDeviceLogin and onOpenScanSaleShift as
                // onScreenShown. The other two variants receive only onOpenSaleShifts.
                AdminSettingsContent(
                    state = settingsState,
                    onNavigate = onNavigate,
                    onDifferentDeviceLogin = onOpenSaleShifts,
                    onScreenShown = onOpenScanSaleShift
                )
            }
            is RankedItem.LoggedOut -> {
                SettingsScreen(state = settingsState, onLoginFromDifferentDevice = onOpenSaleShifts,
                    onNavigate = onNavigate)
            }
            is RankedItem.Seller -> {
                SettingsScreen(
                    state = settingsState,
                    onNavigate = onNavigate,
                    onLoginFromDifferentDevice = onOpenSaleShifts,
                )
            }
            else -> {}
        }
    }
}

/**
 * collectAsState subscribes to the view model's state, so each new value recomposes this function
 * with the latest RankedItem.
 */
@Composable
fun SettingsOverview(
    viewModel: SettingsOverviewViewModel,
    onNavigate: (action: SettingsDestination) -> Unit = {},
) {
    // Nothing is shown until a state is available.
    SettingsOverviewContent(
        settingsState = viewModel.state.collectAsState().value ?: return,
        onNavigate = onNavigate,
        onOpenSaleShifts = viewModel::toggleGarmeFenLoginEnabled,
        onOpenScanSaleShift = viewModel::refreshSaleShiftCount
    )
}

@Composable
fun LogoutConfirmDialog(onConfirmed: () -> Unit, onDismissed: () -> Unit) {
    // The INFO dialog gets fixed logout title, message and cancel strings, and reports the user's
    // choice only through the two callbacks.
    showErrorDialog(
        kind = ErrorKind.INFO,
        titleRes = R.string.general_logout_confirm_title,
        messageRes = R.string.general_logout_confirm_message,
        cancelRes = R.string.GENERAL_CANCEL,
        onConfirm = onConfirmed,
        onDismiss = onDismissed
    )
}
