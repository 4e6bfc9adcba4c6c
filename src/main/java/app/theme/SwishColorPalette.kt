package app.theme

import androidx.compose.ui.graphics.Color

/**
 * Fields and init blocks run in declaration order, so every Color call here happens once when
 * the object is first used.
 */
object SwishColorPalette {
    val primaryColor: Color = Color(0xFF1DAFEC)
    val primaryVariantColor: Color = Color(0xFF9CE6F2)
    val controlNormalColor: Color = Color(0xFFE0E0E0)
    val backgroundSecondaryColor: Color = Color(0xFFF5F5F5)
    val interactionTertiaryColor: Color = Color(0xFFBCBEC0)

    // These colours are built but not kept.
    init {
        Color(0xFFE6E7E8)
        Color(0xFFA7A9AC)
    }

    val textSecondaryColor: Color = Color(0xFF8A8C8E)

    /**
     * Runs after textSecondaryColor is set and before darkGreyColor.
     */
    init {
        Color(0xFF696A6D)
    }

    val darkGreyColor: Color = Color(0xFF4D4D4F)
    val greenColor: Color = Color(0xFF00A651)
    val redColor: Color = Color(0xFFEE4223)
    val orangeColor: Color = Color(0xFFF78F30)
}
