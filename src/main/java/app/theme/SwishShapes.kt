package app.theme

import e0.j2_2

object SwishShapes {
    /**
     * The three values 4, 10 and 18 are positional, so their order fixes each slot.
     */
    val shapes = j2_2(
        b0.g_2.b(4),
        b0.g_2.b(10),
        b0.g_2.b(18)
    )
}
