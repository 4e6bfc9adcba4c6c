/*
 * Five base objects build each text style once through style, from a size in sp and a weight in
 * the shared font family. Every other object only points at those base styles under a screen's own
 * names. Because the aliases hold the same instances, changing a base style changes every name
 * that refers to it.
 */
package app.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** The type scale: every style below is one of these, in the app's font family. */
private fun style(size: Int, weight: FontWeight) =
    TextStyle(fontFamily = fontFamily, fontWeight = weight, fontSize = size.sp)

/**
 * The weights follow one rule: W700 for the heading sizes 28 down to 18, W500 for subtitles and
 * W300 for body text, so style(16, W300) gives body1 as 16 sp light.
 */
object HeadingStyles {
    val h3 = style(28, FontWeight.W700)
    val h6 = style(18, FontWeight.W700)
}

object TitleStyles {
    val h4 = style(24, FontWeight.W700)
}

object SubheadingStyles {
    val h5 = style(20, FontWeight.W700)
}

object BodyStyles {
    val subtitle1 = style(16, FontWeight.W500)
    val body1 = style(16, FontWeight.W300)
}

object SmallBodyStyles {
    val subtitle2 = style(14, FontWeight.W500)
    val body2 = style(14, FontWeight.W300)
}

// The names the screens use for the styles above.

object AmountStyle {
    /**
     * AmountStyle.style is 16 sp W300, and its title is 18 sp W700.
     */
    val style = BodyStyles.body1
    val title = HeadingStyles.h6
}

object StatusStyle {
    val title = BodyStyles.subtitle1
    val small = SmallBodyStyles.body2
}

object TimeStyle {
    val label = BodyStyles.subtitle1
    val small = SmallBodyStyles.body2
}

object Typography {
    /**
     * bodyStyle is the 18 sp bold heading h6, not a body style.
     */
    val bodyStyle = HeadingStyles.h6
    val caption = SmallBodyStyles.body2
    val sectionTitle = SmallBodyStyles.subtitle2
}

object AppTypography {
    val body = BodyStyles.body1
    val tagText = SmallBodyStyles.subtitle2
}

object AppTextStyles {
    val body = BodyStyles.body1
}

object AppButtonStyles {
    val label = BodyStyles.subtitle1
}

object TitleTextStyles {
    val title = BodyStyles.subtitle1
    val counter = SmallBodyStyles.subtitle2
}

object TitleText {
    val style = TitleStyles.h4
}

object HeadingStyle {
    val title = HeadingStyles.h6
}

object HeaderTypography {
    val screenTitle = TitleStyles.h4
}

object HeaderStyles {
    val section = SmallBodyStyles.subtitle2
}

object HeadlineStyle {
    val large = TitleStyles.h4
    val medium = BodyStyles.subtitle1
}

object HeadlineTypography {
    /**
     * The three headline sizes are 28, 18 and 16 sp.
     */
    val large = HeadingStyles.h3
    val medium = HeadingStyles.h6
    val small = BodyStyles.subtitle1
}

object DisplayTypography {
    val title = SubheadingStyles.h5
}

object BodyTextStyles {
    val heading = HeadingStyles.h6
    val subtitle = SmallBodyStyles.body2
}

object BodyText {
    val style = BodyStyles.body1
}

object BodyStyle {
    val medium = BodyStyles.subtitle1
}

object ParagraphTypography {
    val regular = BodyStyles.body1
    val small = SmallBodyStyles.body2
}

object LabelTypography {
    val medium = SmallBodyStyles.subtitle2
}

object CaptionTextStyles {
    val caption = SmallBodyStyles.body2
}

object CaptionText {
    val style = SmallBodyStyles.body2
}
