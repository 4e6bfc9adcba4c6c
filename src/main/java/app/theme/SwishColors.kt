package app.theme

import a1.r_2

/**
 * Every parameter has a default, so SwishColors() gives the standard scheme. background and
 * textTertiary share r_2.d, and textPrimary and interactionSecondary share r_2.c.
 */
class SwishColors(
    val primary: Long = SwishColorPalette.primaryColor,
    val primaryVariant: Long = SwishColorPalette.primaryVariantColor,
    val colorControlNormal: Long = SwishColorPalette.controlNormalColor,
    val background: Long = r_2.d,
    val backgroundSecondary: Long = SwishColorPalette.backgroundSecondaryColor,
    val textPrimary: Long = r_2.c,
    val textSecondary: Long = SwishColorPalette.textSecondaryColor,
    val textTertiary: Long = r_2.d,
    val interactionSecondary: Long = r_2.c,
    val interactionTertiary: Long = SwishColorPalette.interactionTertiaryColor
) {

    /**
     * Compares all ten colours through r_2.c in constructor order. The first mismatch returns
     * false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SwishColors) {
            return false
        }
        if (!r_2.c(primary, other.primary)) {
            return false
        }
        if (!r_2.c(primaryVariant, other.primaryVariant)) {
            return false
        }
        if (!r_2.c(colorControlNormal, other.colorControlNormal)) {
            return false
        }
        if (!r_2.c(background, other.background)) {
            return false
        }
        if (!r_2.c(backgroundSecondary, other.backgroundSecondary)) {
            return false
        }
        if (!r_2.c(textPrimary, other.textPrimary)) {
            return false
        }
        if (!r_2.c(textSecondary, other.textSecondary)) {
            return false
        }
        if (!r_2.c(textTertiary, other.textTertiary)) {
            return false
        }
        if (!r_2.c(interactionSecondary, other.interactionSecondary)) {
            return false
        }
        if (!r_2.c(interactionTertiary, other.interactionTertiary)) {
            return false
        }
        return true
    }

    /**
     * Uses the same ten fields as equals, so equal instances hash alike. Multiplying by 31 may
     * overflow Int and wrap, which is harmless here. Add any new colour to equals, hashCode and
     * toString together.
     */
    override fun hashCode(): Int {
        var result = r_2.i(primary)
        result = result * 31 + r_2.i(primaryVariant)
        result = result * 31 + r_2.i(colorControlNormal)
        result = result * 31 + r_2.i(background)
        result = result * 31 + r_2.i(backgroundSecondary)
        result = result * 31 + r_2.i(textPrimary)
        result = result * 31 + r_2.i(textSecondary)
        result = result * 31 + r_2.i(textTertiary)
        result = result * 31 + r_2.i(interactionSecondary)
        result = result * 31 + r_2.i(interactionTertiary)
        return result
    }

    /**
     * Lists every field formatted by r_2.j. Keep this in step with the constructor.
     */
    override fun toString(): String {
        return "SwishColors(Primary=${r_2.j(primary)}, PrimaryVariant=${r_2.j(primaryVariant)}, " +
            "ColorControlNormal=${r_2.j(colorControlNormal)}, Background=${r_2.j(background)}, " +
            "BackgroundSecondary=${r_2.j(backgroundSecondary)}, TextPrimary=${r_2.j(textPrimary)}, " +
            "TextSecondary=${r_2.j(textSecondary)}, TextTertiary=${r_2.j(textTertiary)}, " +
            "InteractionSecondary=${r_2.j(interactionSecondary)}, " +
            "InteractionTertiary=${r_2.j(interactionTertiary)})"
    }
}
