package app.theme

import b2.u_2
import e0.c4_2
import se.valreria.business.R
import r4.w_2

/**
 * One family built from three weight files, 300, 500 and 700, each paired with its own u_2 value.
 */
val fontFamily: b2.i_2 = b2.m_2(
    arrayOf<b2.h_2>(
        w_2.e(R.font.museo_sans_rounded300, u_2.v, 0, 4),
        w_2.e(R.font.museo_sans_rounded500, u_2.x, 0, 4),
        w_2.e(R.font.museo_sans_rounded700, u_2.z, 0, 4)
    ).asList()
)

/**
 * All arguments are positional, so each style and null must stay in its slot.
 */
val typography: c4_2 = c4_2(
    fontFamily,
    null,
    null,
    HeadingStyles.h3,
    TitleStyles.h4,
    SubheadingStyles.h5,
    HeadingStyles.h6,
    BodyStyles.subtitle1,
    SmallBodyStyles.subtitle2,
    BodyStyles.body1,
    SmallBodyStyles.body2,
    null,
    null,
    null,
    14342
)
