/*
 * Several sets of names share the same five sizes: 4, 8, 16, 24 and 32 dp. Each name is its own
 * value, so changing one moves only the screens that read that name.
 */
package app.theme

import androidx.compose.ui.unit.dp

/** Spacing and padding used by the Compose screens, on a 4 dp grid. */
object Dimens {
    val extraSmall = 4.dp
    val small = 8.dp
    val medium = 16.dp
    val large = 24.dp

    val spaceExtraSmall = 4.dp
    val spaceSmall = 8.dp
    val spaceLarge = 24.dp
    val spaceExtraLarge = 32.dp

    val spacingXSmall = 4.dp
    val spacingSmall = 8.dp
    val spacing = 16.dp
    val spacingMedium = 16.dp
    val spacingLarge = 24.dp
    val spacingXLarge = 32.dp

    /**
     * padding, screenPadding, horizontalPadding, endPadding, textPadding and cardPadding are equal
     * but separate values; a screen's padding changes only through the name it uses.
     */
    val padding = 16.dp
    val paddingLarge = 24.dp
    val screenPadding = 16.dp
    val horizontalPadding = 16.dp
    val verticalPadding = 8.dp
    val endPadding = 16.dp
    val textPadding = 16.dp
    val cardPadding = 16.dp
    val tagPadding = 8.dp
    val buttonTextPadding = 8.dp

    val badgeSpacing = 4.dp
    val cardSpacing = 8.dp
    val columnGap = 16.dp
    val iconSpacing = 16.dp
    val imageTextSpacing = 24.dp
    val itemSpacing = 8.dp
    val lineSpacing = 4.dp
    val tagSpacing = 8.dp
    val sectionSpacing = 24.dp
    val sectionTitleSpacing = 8.dp
    val settingsTitleSpacing = 16.dp
}
