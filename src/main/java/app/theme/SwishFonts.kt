package app.theme

import androidx.compose.material.Typography as MaterialTypography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import se.valreria.business.R

/**
 * One family built from three weight files, 300, 500 and 700, each paired with its own weight.
 */
val fontFamily: FontFamily = FontFamily(
    arrayOf(
        Font(R.font.museo_sans_rounded300, FontWeight.W300),
        Font(R.font.museo_sans_rounded500, FontWeight.W500),
        Font(R.font.museo_sans_rounded700, FontWeight.W700)
    ).asList()
)

/**
 * h1, h2, button, caption and overline keep the material defaults. Built on first use, so the
 * styles it reads (which read fontFamily) are never initialised halfway.
 */
val typography: MaterialTypography by lazy {
    MaterialTypography(
        defaultFontFamily = fontFamily,
        h3 = HeadingStyles.h3,
        h4 = TitleStyles.h4,
        h5 = SubheadingStyles.h5,
        h6 = HeadingStyles.h6,
        subtitle1 = BodyStyles.subtitle1,
        subtitle2 = SmallBodyStyles.subtitle2,
        body1 = BodyStyles.body1,
        body2 = SmallBodyStyles.body2
    )
}
