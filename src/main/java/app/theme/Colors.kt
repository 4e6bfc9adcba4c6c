package app.theme

import androidx.compose.ui.graphics.Color

/**
 * The colour scheme the app theme provides, under the names the screens read it by.
 */
val LocalSwishColors get() = SwishTypography.localSwishColors
val LocalAppColors get() = SwishTypography.localSwishColors

/** Fixed colours some screens use outside the provided scheme. */
object ColorPalette {
    val checkedThumb: Color = SwishColorPalette.primaryColor
    val uncheckedTrack: Color = SwishColorPalette.interactionTertiaryColor
    val interactionSecondaryColor: Color = Color.Black
    val textSecondaryColor: Color = SwishColorPalette.textSecondaryColor
    val textTertiaryColor: Color = SwishColorPalette.interactionTertiaryColor
}

object AppColors {
    /** Outgoing amounts are drawn in the primary colour, as on the payment detail screen. */
    val outgoingAmount: Color = SwishColorPalette.primaryColor
}
