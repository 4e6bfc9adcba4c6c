/*
 * Holds the ten theme colours, each defaulting to a palette entry or to Color.White or
 * Color.Black, and exposes extra read-only names that forward to them. equals, hashCode and
 * toString are written by hand over the same ten fields in constructor order. A field added to the
 * constructor must be added to all three, or equal objects could get different hashes. SwishTheme
 * provides a fresh SwishColors() on each run, and SwishTypography uses SwishColors() as the
 * default for its composition local.
 */
package app.theme

import androidx.compose.ui.graphics.Color

/**
 * Every parameter has a default, so SwishColors() gives the standard scheme. background and
 * textTertiary share Color.White, and textPrimary and interactionSecondary share Color.Black.
 */
class SwishColors(
    val primary: Color = SwishColorPalette.primaryColor,
    val primaryVariant: Color = SwishColorPalette.primaryVariantColor,
    val colorControlNormal: Color = SwishColorPalette.controlNormalColor,
    val background: Color = Color.White,
    val backgroundSecondary: Color = SwishColorPalette.backgroundSecondaryColor,
    val textPrimary: Color = Color.Black,
    val textSecondary: Color = SwishColorPalette.textSecondaryColor,
    val textTertiary: Color = Color.White,
    val interactionSecondary: Color = Color.Black,
    val interactionTertiary: Color = SwishColorPalette.interactionTertiaryColor
) {

    /**
     * The names the screens read colours by. Each is one of the ten colours above, so equals,
     * hashCode and toString need no change for them.
     */
    val text: Color get() = textPrimary
    val primaryText: Color get() = textPrimary
    val defaultTextColor: Color get() = textPrimary
    val tagText: Color get() = textPrimary
    val secondaryText: Color get() = textSecondary
    val subtitleText: Color get() = textSecondary
    val accent: Color get() = primary
    val iconTint: Color get() = primary
    val inactive: Color get() = interactionTertiary
    val uncheckedThumb: Color get() = colorControlNormal
    val chipBackground: Color get() = backgroundSecondary
    /**
     * This follows background, so it is Color.White unless another background is passed in.
     */
    val topBarBackground: Color get() = background

    /**
     * Compares all ten colours in constructor order. The first mismatch returns
     * false.
     */
    override fun equals(other: Any?): Boolean {
        // The identity shortcut skips the ten comparisons when an object is compared with itself.
        if (this === other) {
            return true
        }
        // Null fails the is check, so equals(null) returns false.
        if (other !is SwishColors) {
            return false
        }
        if (primary != other.primary) {
            return false
        }
        if (primaryVariant != other.primaryVariant) {
            return false
        }
        if (colorControlNormal != other.colorControlNormal) {
            return false
        }
        if (background != other.background) {
            return false
        }
        if (backgroundSecondary != other.backgroundSecondary) {
            return false
        }
        if (textPrimary != other.textPrimary) {
            return false
        }
        if (textSecondary != other.textSecondary) {
            return false
        }
        if (textTertiary != other.textTertiary) {
            return false
        }
        if (interactionSecondary != other.interactionSecondary) {
            return false
        }
        if (interactionTertiary != other.interactionTertiary) {
            return false
        }
        return true
    }

    /**
     * Folds the same ten fields that equals compares, multiplying by 31 at each step, so equal
     * objects hash alike. For example, if primary hashes to 1 and the rest to 0, the result is 31
     * to the ninth power, which wraps around in Int.
     */
    override fun hashCode(): Int {
        var result = primary.hashCode()
        result = result * 31 + primaryVariant.hashCode()
        result = result * 31 + colorControlNormal.hashCode()
        result = result * 31 + background.hashCode()
        result = result * 31 + backgroundSecondary.hashCode()
        result = result * 31 + textPrimary.hashCode()
        result = result * 31 + textSecondary.hashCode()
        result = result * 31 + textTertiary.hashCode()
        result = result * 31 + interactionSecondary.hashCode()
        result = result * 31 + interactionTertiary.hashCode()
        return result
    }

    /**
     * Lists every field formatted by Color.toString. Keep this in step with the constructor.
     */
    override fun toString(): String {
        // The labels here are capitalised, unlike the property names, so text that parses this
        // output must expect names like Primary and TextSecondary.
        return "SwishColors(Primary=$primary, PrimaryVariant=$primaryVariant, " +
            "ColorControlNormal=$colorControlNormal, Background=$background, " +
            "BackgroundSecondary=$backgroundSecondary, TextPrimary=$textPrimary, " +
            "TextSecondary=$textSecondary, TextTertiary=$textTertiary, " +
            "InteractionSecondary=$interactionSecondary, " +
            "InteractionTertiary=$interactionTertiary)"
    }
}
