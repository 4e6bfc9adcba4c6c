package app.theme

import e0.t1_2
import app.util.g_2

fun SwishTheme(
    content: (g_2, Int) -> Unit,
    composer: g_2,
    changed: Int
) {
    var dirty = changed
    val restartComposer = composer.v(469643357)
    // When the caller left the content bits (0xe) unset, this records 4 if J(content) is true,
    // else 2.
    if ((changed and 0xe) == 0) {
        dirty = (if (restartComposer.J(content)) 4 else 2) or changed
    }
    // Skips only when the masked bits equal 2 and the composer reports z() true.
    if ((dirty and 0xb xor 2) == 0 && restartComposer.z()) {
        restartComposer.e()
    } else {
        val colors = SwishTypography.materialColors
        // A new SwishColors() is provided on each run of this branch.
        val providedValues = arrayOf(SwishTypography.localSwishColors.b(SwishColors()))
        val themeFlags = dirty
        k0.v_2.a(
            providedValues,
            h2.a_2.y(restartComposer, -819895115, true, { themeComposer: g_2, themeChanged: Int ->
                if ((themeChanged and 0xb xor 2) == 0 && themeComposer.z()) {
                    themeComposer.e()
                } else {
                    t1_2.a(
                        colors,
                        typography,
                        SwishShapes.shapes,
                        content,
                        themeComposer,
                        themeFlags shl 9 and 0x1c00 or 0x1b6,
                        0
                    )
                }
            }) as (g_2, Int) -> Unit,
            restartComposer,
            56
        )
    }
    // Re-runs with the same arguments and with bit 1 set in changed.
    restartComposer.L()?.a { scopeComposer: g_2, _: Int ->
        SwishTheme(content, scopeComposer, changed or 1)
    }
}
