package app.theme

import androidx.compose.material.Colors
import androidx.compose.material.lightColors
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

object SwishTypography {
    /**
     * Primary and variant colours each fill two slots, and the remaining eight keep their
     * defaults.
     */
    val materialColors: Colors = lightColors(
        SwishColorPalette.primaryColor,
        SwishColorPalette.primaryVariantColor,
        SwishColorPalette.primaryColor,
        SwishColorPalette.primaryVariantColor
    )

    /**
     * The lambda builds a default SwishColors().
     */
    val localSwishColors: ProvidableCompositionLocal<SwishColors> = staticCompositionLocalOf { SwishColors() }

    /** Body and caption text, as the screens name them. */
    val body get() = BodyStyles.body1
    val caption get() = SmallBodyStyles.body2
}
