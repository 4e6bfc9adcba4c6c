package app.theme

/**
 * Fields and init blocks run in declaration order, so every h2.a_2.c call here happens once when
 * the object is first used.
 */
object SwishColorPalette {
    val primaryColor: Long = h2.a_2.c(0xFF1DAFEC)
    val primaryVariantColor: Long = h2.a_2.c(0xFF9CE6F2)
    val controlNormalColor: Long = h2.a_2.c(0xFFE0E0E0)
    val backgroundSecondaryColor: Long = h2.a_2.c(0xFFF5F5F5)
    val interactionTertiaryColor: Long = h2.a_2.c(0xFFBCBEC0)

    // These colours are built but not kept.
    init {
        h2.a_2.c(0xFFE6E7E8)
        h2.a_2.c(0xFFA7A9AC)
    }

    val textSecondaryColor: Long = h2.a_2.c(0xFF8A8C8E)

    /**
     * Runs after textSecondaryColor is set and before darkGreyColor.
     */
    init {
        h2.a_2.c(0xFF696A6D)
    }

    val darkGreyColor: Long = h2.a_2.c(0xFF4D4D4F)
    val greenColor: Long = h2.a_2.c(0xFF00A651)
    val redColor: Long = h2.a_2.c(0xFFEE4223)
    val orangeColor: Long = h2.a_2.c(0xFFF78F30)
}
