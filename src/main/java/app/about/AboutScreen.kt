/*
 * Builds the about screen and its confirm dialog, each taking a composer and change flags
 * explicitly. AboutScreen gives z1_2.a a top bar with the about title and a NavigateUpAction, plus
 * an AboutScaffoldContent as its body. ConfirmDialog records which of its two callbacks J reports,
 * then either calls e() or builds confirm and dismiss buttons around the dialog. Both functions
 * end by handing restartComposer.L(), when it is non-null, a lambda that calls them again with
 * changed or 1. setDialogOpen is the setter that the dialog actions use.
 */
package app.about

import app.error.dialog.AppTopBar
import e0.z1_2
import e4.t_2
import app.util.g_2
import app.util.v0_2
import r4.w_2
import se.valreria.business.R
import se.valreria.business.settings.about.AboutViewModel
import v.e0_2

fun AboutScreen(
    navController: t_2,
    viewModel: AboutViewModel,
    composer: g_2,
    changed: Int
) {
    val restartComposer = composer.v(-1050436178)

    z1_2.a(
        e0_2.e(v0.g_2.a_2.t, 0.0f, 1),
        null,
        h2.a_2.y(restartComposer, -819895910, true, { barComposer: g_2, barChanged: Int ->
            if ((barChanged and 0xb xor 2) == 0 && barComposer.z()) {
                barComposer.e()
            } else {
                AppTopBar(
                    w_2.M(R.string.about_the_app, barComposer),
                    NavigateUpAction(navController),
                    false,
                    barComposer,
                    0,
                    4
                )
            }
        }) as (g_2, Int) -> Unit,
        null,
        null,
        null,
        0,
        false,
        null,
        false,
        null,
        0.0f,
        0L,
        0L,
        0L,
        0L,
        0L,
        h2.a_2.y(
            restartComposer,
            -819895940,
            true,
            AboutScaffoldContent(viewModel, navController)
        ) as (v.t_2, g_2, Int) -> Unit,
        restartComposer,
        390,
        12582912,
        131066
    )
    restartComposer.L()?.a { scopeComposer: g_2, _: Int ->
        AboutScreen(navController, viewModel, scopeComposer, changed or 1)
    }
}

fun ConfirmDialog(
    onConfirmed: () -> Unit,
    onDismissed: () -> Unit,
    composer: g_2,
    changed: Int
) {
    var dirty = changed
    val restartComposer = composer.v(882577675)
    // Only when the low 0xe bits of changed are empty does J(onConfirmed) decide the flag: 4 if
    // true, 2 if false.
    if ((changed and 0xe) == 0) {
        dirty = (if (restartComposer.J(onConfirmed)) 4 else 2) or changed
    }
    // The same check applies to onDismissed in the 0x70 bits, giving 32 or 16.
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (restartComposer.J(onDismissed)) 32 else 16)
    }
    // This passes only when the masked bits equal 0x12. For example, changed 0 with both J calls
    // false gives 2 or 16 = 0x12, which then checks z(). If J(onConfirmed) is true instead, the
    // result is 0x14, which masks to 0x10 and builds.
    if ((dirty and 0x5b xor 0x12) == 0 && restartComposer.z()) {
        restartComposer.e()
    } else {
        val buttonFlags = dirty
        val confirmButton = h2.a_2.y(restartComposer, -819888194, true, { buttonComposer: g_2, buttonChanged: Int ->
            if ((buttonChanged and 0xb xor 2) == 0 && buttonComposer.z()) {
                buttonComposer.e()
            } else {
                e0.t_2.b(
                    onConfirmed,
                    null, false, null, null, null, null, null,
                    AboutDialogs.okButtonLambda,
                    buttonComposer,
                    buttonFlags and 0xe or 0x30000000,
                    510
                )
            }
        })
        val dismissButton = h2.a_2.y(restartComposer, -819888296, true, { buttonComposer: g_2, buttonChanged: Int ->
            if ((buttonChanged and 0xb xor 2) == 0 && buttonComposer.z()) {
                buttonComposer.e()
            } else {
                e0.t_2.b(
                    onDismissed,
                    null, false, null, null, null, null, null,
                    AboutDialogs.cancelButtonLambda,
                    buttonComposer,
                    buttonFlags shr 3 and 0xe or 0x30000000,
                    510
                )
            }
        })
        e0.i_2.a(
            onDismissed,
            confirmButton as (g_2, Int) -> Unit,
            null,
            dismissButton as (g_2, Int) -> Unit,
            null,
            AboutDialogs.demoDialogLambda,
            null,
            0L,
            0L,
            null,
            restartComposer,
            dirty shr 3 and 0xe or 0x30c30,
            980
        )
    }
    restartComposer.L()?.a { scopeComposer: g_2, _: Int ->
        ConfirmDialog(onConfirmed, onDismissed, scopeComposer, changed or 1)
    }
}

fun setDialogOpen(dialogOpenState: v0_2<Boolean>, value: Boolean) {
    dialogOpenState.setValue(value)
}
