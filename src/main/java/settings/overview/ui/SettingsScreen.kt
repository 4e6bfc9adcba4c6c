/*
 * Draws the settings overview as one column from a RankedItem state. Each user action goes out as
 * a SettingsDestination through onNavigate, or through the separate login-from-other-device
 * callback. A seller in the state adds a summary and a sales-pass section; without one, a profile
 * title is shown instead. Whether the logout confirmation is visible is kept in local remembered
 * state.
 */
package settings.overview.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.zalmenex.util.isBankIdAppAvailable
import components.IconRow
import components.ToggleRow
import se.valreria.business.R
import settings.overview.state.RankedItem
import app.settings2.SettingsDestination
import app.theme.Dimens
import app.theme.HeaderTypography
import app.theme.Typography

/**
 * Apart from the dialog flag, all data comes from state and all actions leave through the two
 * callbacks, whose defaults do nothing.
 */
@Suppress("detekt.FunctionNaming", "detekt.LongMethod")
@Composable
fun SettingsScreen(
    state: RankedItem,
    onNavigate: (SettingsDestination) -> Unit = {},
    onLoginFromDifferentDevice: () -> Unit = {},
) {
    // As on the admin screen: logging out happens only once the dialog is confirmed.
    var logoutDialogVisible by remember { mutableStateOf(false) }
    // The dialog is composed while the flag is true. Confirming navigates to the root destination,
    // and dismissing clears the flag so the dialog leaves the composition.
    if (logoutDialogVisible) {
        LogoutConfirmDialog(
            onConfirmed = { onNavigate(SettingsDestination.DefaultRootDestination) },
            onDismissed = { logoutDialogVisible = false },
        )
    }
    Column(modifier = Modifier.fillMaxWidth()) {
        // Because padding follows clickable in the modifier chain, the 16 dp padding is part of
        // the tap target; a tap navigates to the blank destination.
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = stringResource(id = R.string.GeneralStrings_Close),
            modifier = Modifier
                .clickable { onNavigate(SettingsDestination.BlankDestination) }
                .padding(16.dp),
        )

        // A non-null seller selects the seller layout. Logging out here only raises the dialog
        // flag instead of navigating directly.
        if (state.seller != null) {
            SellerSummary(
                settingsState = state,
                onLogOut = { logoutDialogVisible = true },
                onEdit = { onNavigate(SettingsDestination.EditProfileDestination) },
            )
            Spacer(modifier = Modifier.height(IconSize))
            Text(
                text = stringResource(id = R.string.seller_settings_sales_pass_title),
                modifier = Modifier.padding(horizontal = Dimens.horizontalPadding),
                style = Typography.sectionTitle,
            )
            Spacer(modifier = Modifier.height(Dimens.sectionTitleSpacing))
            // Both sales-shift actions go through onNavigate, each with its own destination.
            SellerStartButton(
                state = state,
                onOpenScanSaleShift = { onNavigate(SettingsDestination.ScanSaleShiftDestination) },
                onOpenSaleShifts = {
                    onNavigate(SettingsDestination.SellerSaleShiftsDestination)
                },
            )
        } else {
            Text(
                text = stringResource(id = R.string.tabbar_title_profile),
                modifier = Modifier.padding(horizontal = Dimens.horizontalPadding),
                style = HeaderTypography.screenTitle,
            )
        }

        // This section follows both branches, so seller and non-seller users share every row below
        // it.
        Spacer(modifier = Modifier.height(IconSize))
        Text(
            text = stringResource(id = R.string.settings),
            modifier = Modifier.padding(horizontal = Dimens.horizontalPadding),
            style = Typography.sectionTitle,
        )
        Spacer(modifier = Modifier.height(Dimens.settingsTitleSpacing))

        // The login-from-other-device toggle shows only when the e-ID app is usable on this
        // device. Its toggle state comes from state.canLoginFromOtherDevice.
        if (isBankIdAppAvailable(LocalContext.current)) {
            // The click is passed to the caller unchanged, and the value shown is read from state
            // on each composition.
            ToggleRow(
                onClick = { onLoginFromDifferentDevice() },
                label = stringResource(id = R.string.COMPANY_LOG_IN_FROM_DIFFERENT_DEVICE_BUTTON),
                icon = R.drawable.ic_qr,
                toggleValue = state.canLoginFromOtherDevice,
            )
        }

        IconRow(
            onClick = { onNavigate(SettingsDestination.LanguageDestination) },
            label = stringResource(id = R.string.language),
            icon = R.drawable.ic_language,
        )
        Spacer(modifier = Modifier.height(IconSize))
        // The rest of the rows come from SettingsRows, which gets the same state and navigation
        // callback.
        SettingsRows(state, onNavigate)

        // This row is shown only when the state flag is set, and its label is a literal rather
        // than a string resource.
        if (state.isEngineeringModeEnabled) {
            IconRow(
                onClick = { onNavigate(SettingsDestination.EngineeringModeDestination) },
                label = "Engineering mode",
                icon = R.drawable.ic_settings,
            )
        }
    }
}
