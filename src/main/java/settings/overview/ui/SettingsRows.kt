package settings.overview.ui

import androidx.compose.runtime.Composable
import app.settings2.SettingsDestination
import app.theme.Dimens
import se.valreria.business.repository.model.SellerInfo
import settings.overview.state.RankedItem

/** The space between the sections of the settings overview. */
internal val SectionSpacing = Dimens.sectionSpacing

/**
 * The info and help rows (bank list, intro, FAQ, support, feedback, about) that end each role's
 * settings.
 */
@Composable
fun SettingsRows(state: RankedItem, onNavigate: (SettingsDestination) -> Unit) {
    SettingsScreen(settingsState = state, onNavigate = onNavigate)
}

internal fun SellerInfo.isSharedDevice(): Boolean = isSharedDevice

internal fun SellerInfo.getDisplayName(): String = displayName
