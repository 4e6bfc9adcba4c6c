/*
 * Builds an admin settings screen in Jetpack Compose as one vertical column of sections, all
 * driven by a RankedItem.Admin state. Each row click is passed out through onNavigate as a
 * SettingsDestination, so the screen itself holds almost no logic. SwishNumberSection turns the
 * state's SwishNumber into display strings and hands them to SwishNumberCard, which only renders
 * what it is given. The logout confirmation dialog is the one piece of local state; both the
 * seller summary and the bottom logout row open it.
 */
package settings.overview.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.zalmenex.util.NumberFormatter
import app.zalmenex.util.isBankIdAppAvailable
import app.dataresult.AccountKind
import app.error.dialog.ClickableRow
import app.error.dialog.IconRow
import app.error.dialog.NumberTypeBadge
import app.error.dialog.ToggleRow
import app.settings2.SettingsDestination
import app.theme.Dimens
import app.theme.HeaderStyles
import app.theme.LocalSwishColors
import app.theme.StatusStyle
import app.theme.SwishTypography
import app.ui2.fillPlaceholders
import settings.overview.state.RankedItem
import se.valreria.business.repository.model.AuthorityRole
import se.valreria.business.repository.model.SwishNumber

/**
 * Draws a number card from plain strings, with no model types. showSwapIcon is also passed to
 * ContentButton as enabled, so the swap icon and the enabled state of the button always go
 * together.
 */
@Composable
internal fun SwishNumberCard(
    onClicked: () -> Unit,
    swishNumberName: String,
    swishNumber: String,
    numberType: AccountKind,
    organisationName: String,
    organisationNumber: String,
    isCommerceOrPayout: Boolean,
    showSwapIcon: Boolean,
) {
    ContentButton(
        onClicked = onClicked,
        enabled = showSwapIcon,
    ) {
        // animateContentSize with a spring animates the card's height when the optional second row
        // appears or disappears between compositions.
        Column(
            modifier = Modifier
                .padding(all = Dimens.spaceLarge)
                .animateContentSize(animationSpec = spring()),
            verticalArrangement = Arrangement.spacedBy(Dimens.spaceSmall),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Falls back to the number itself when the number has no name
                Text(
                    text = if (swishNumberName.isBlank()) swishNumber else swishNumberName,
                    modifier = Modifier.weight(1f),
                    style = StatusStyle.title,
                )
                // The spacer is added only together with the icon, so the weighted title fills the
                // full row width when there is no icon.
                if (showSwapIcon) {
                    Spacer(modifier = Modifier.width(Dimens.spaceSmall))
                    Image(
                        painter = painterResource(id = se.valreria.business.R.drawable.ic_swap),
                        contentDescription = null,
                    )
                }
            }
            // The second row is composed only when it has content. A commerce or payout number
            // gets its type badge. A named number gets its raw number here, because the title
            // shows the name instead. For example, a number with a blank name that is not commerce
            // or payout skips this row, since the title already shows the number.
            if (isCommerceOrPayout || !swishNumberName.isBlank()) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(Dimens.spaceExtraSmall),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (isCommerceOrPayout) {
                        NumberTypeBadge(type = numberType)
                    }
                    // This check mirrors the title fallback above, so the number never appears
                    // twice on the card.
                    if (!swishNumberName.isBlank()) {
                        Text(
                            text = swishNumber,
                            style = SwishTypography.body,
                        )
                    }
                }
            }
            // The organisation name and number are always shown in the secondary colour, whatever
            // the number type or name.
            Text(
                text = organisationName,
                color = LocalSwishColors.current.textSecondary,
                style = SwishTypography.body,
            )
            Text(
                text = organisationNumber,
                color = LocalSwishColors.current.textSecondary,
                style = SwishTypography.body,
            )
        }
    }
}

/**
 * Maps the admin state's SwishNumber to display strings. The number goes through NumberFormatter,
 * and the organisation number is reformatted by its length.
 */
@Composable
internal fun SwishNumberSection(
    onClicked: () -> Unit,
    state: RankedItem.Admin,
) {
    val swishNumber: SwishNumber = state.swishNumber
    SwishNumberCard(
        onClicked = onClicked,
        swishNumberName = swishNumber.name,
        swishNumber = NumberFormatter.formatNumber(swishNumber.number),
        numberType = swishNumber.type,
        organisationName = swishNumber.organization.name,
        organisationNumber = swishNumber.organization.organizationNumber.let { organisationNumber ->
            when (organisationNumber.length) {
                // A 10-character number uses a pattern of six placeholders, a dash and four more.
                // A 12-character number uses eight, a dash and four. Any other length, including
                // an empty string, is passed through unchanged.
                10 -> organisationNumber.fillPlaceholders("######-####")
                12 -> organisationNumber.fillPlaceholders("########-####")
                else -> organisationNumber
            }
        },
        isCommerceOrPayout = swishNumber.isCommerceOrPayout(),
        showSwapIcon = state.showSwapIcon,
    )
}

/**
 * The callbacks default to empty lambdas, so a caller can leave any of them out and the matching
 * rows do nothing when tapped.
 */
@Composable
public fun AdminSettingsContent(
    state: RankedItem.Admin,
    onNavigate: (SettingsDestination) -> Unit = {},
    onDifferentDeviceLogin: () -> Unit = {},
    onScreenShown: () -> Unit = {},
) {
    // remember keeps the dialog flag across recompositions but not across configuration changes,
    // because it is not rememberSaveable.
    var logoutDialogVisible by remember { mutableStateOf(false) }
    if (logoutDialogVisible) {
        // Confirming navigates to the default root destination. Only dismissing the dialog sets
        // the flag back to false.
        LogoutConfirmDialog(
            onConfirmed = { onNavigate(SettingsDestination.DefaultRootDestination) },
            onDismissed = { logoutDialogVisible = false },
        )
    }
    // The Unit key makes onScreenShown run once each time this composable enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) { onScreenShown() }
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        Spacer(modifier = Modifier.height(Dimens.spaceExtraLarge))
        SellerSummary(
            settingsState = state,
            onLogOut = { logoutDialogVisible = true },
            onEdit = {},
        )
        Spacer(modifier = Modifier.height(SectionSpacing))
        Text(
            text = stringResource(id = se.valreria.business.R.string.COMPANY_DEFAULT_COMPANY_NAME),
            modifier = Modifier.padding(horizontal = Dimens.spaceLarge),
            style = HeaderStyles.section,
        )
        Spacer(modifier = Modifier.height(Dimens.spaceSmall))
        // Tapping the card leads to the number picker, but only while showSwapIcon keeps the
        // card's button enabled.
        SwishNumberSection(
            onClicked = { onNavigate(SettingsDestination.PickSwishNumberDestination) },
            state = state,
        )
        StartShiftsButton(
            onClicked = { onNavigate(SettingsDestination.AdminSaleShiftsDestination) },
            shiftCount = state.shiftCount,
        )
        IconRow(
            onClicked = { onNavigate(SettingsDestination.ManageTagsDestination) },
            text = stringResource(id = se.valreria.business.R.string.admin_settings_manage_tags),
            iconId = se.valreria.business.R.drawable.ic_tags,
        )
        // The admin management row depends on the role the organisation of the current number
        // reports. Only ACCOUNT_RESPONSIBLE shows it.
        if (state.swishNumber.organization.role == AuthorityRole.ACCOUNT_RESPONSIBLE) {
            IconRow(
                onClicked = { onNavigate(SettingsDestination.AdminManagementDestination) },
                text = stringResource(id = se.valreria.business.R.string.COMPANY_ADMINS_BUTTON),
                iconId = se.valreria.business.R.drawable.ic_users,
            )
        }
        // The accessories entry appears only when the state's showAccessories flag is set, and it
        // gets the state's pairingItem as its device.
        if (state.showAccessories) {
            AccessoriesScreen(
                device = state.pairingItem,
                onClick = { onNavigate(SettingsDestination.AccessoriesDestination) },
            )
        }
        Spacer(modifier = Modifier.height(SectionSpacing))
        Text(
            text = stringResource(id = se.valreria.business.R.string.settings),
            modifier = Modifier.padding(horizontal = Dimens.spaceLarge),
            style = HeaderStyles.section,
        )
        Spacer(modifier = Modifier.height(Dimens.spaceExtraLarge))
        // The check runs against the current Context on every recomposition. The different-device
        // login toggle is hidden whenever isBankIdAppAvailable returns false.
        val showDifferentDeviceLogin =
            isBankIdAppAvailable(LocalContext.current)
        if (showDifferentDeviceLogin) {
            // The click only calls onDifferentDeviceLogin. The checked state comes from
            // isLoginFromDifferentDeviceEnabled, so the toggle changes only when the caller
            // supplies new state.
            ToggleRow(
                onClicked = { onDifferentDeviceLogin() },
                text = stringResource(id = se.valreria.business.R.string.COMPANY_LOG_IN_FROM_DIFFERENT_DEVICE_BUTTON),
                isChecked = state.isLoginFromDifferentDeviceEnabled,
                leading = se.valreria.business.R.drawable.ic_qr,
            )
        }
        IconRow(
            onClicked = { onNavigate(SettingsDestination.LanguageDestination) },
            text = stringResource(id = se.valreria.business.R.string.language),
            iconId = se.valreria.business.R.drawable.ic_language,
        )
        Spacer(modifier = Modifier.height(SectionSpacing))
        // SettingsRows gets the whole state and the same navigation callback, so its rows route
        // through onNavigate like the rest.
        SettingsRows(state, onNavigate)
        // The engineering mode row is composed only while the state's showEngineeringMode flag is
        // true.
        if (state.showEngineeringMode) {
            IconRow(
                onClicked = {
                    onNavigate(SettingsDestination.EngineeringModeDestination)
                },
                text = "Engineering mode",
                iconId = se.valreria.business.R.drawable.ic_settings,
            )
        }
        Spacer(modifier = Modifier.height(Dimens.spaceLarge))
        // This row opens the same confirmation dialog as the seller summary. Modifier.align here
        // is the Column scope's alignment, which centres the row horizontally.
        ClickableRow(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            onClicked = { logoutDialogVisible = true },
            text = stringResource(id = se.valreria.business.R.string.COMPANY_LOG_OUT_BUTTON),
        )
        Spacer(modifier = Modifier.height(43.dp))
    }
}
