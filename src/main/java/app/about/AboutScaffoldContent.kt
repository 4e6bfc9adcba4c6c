/*
 * Function object that AboutScreen passes as its body content. When invoked it either calls
 * composer.e() or builds the body: it reads or creates a measurer, a scope and a Boolean state
 * starting false, and hands them to m2.h_2.b. The resulting measure policy and callback then go,
 * with viewModel and navController, through AboutLayoutContent into o1.k_2.a.
 */
package app.about

import e4.t_2
import app.util.g_2
import app.util.v0_2
import se.valreria.business.settings.about.AboutViewModel
import v.e0_2

class AboutScaffoldContent(
    val viewModel: AboutViewModel,
    val navController: t_2
) : (v.t_2, g_2, Int) -> Unit {

    override fun invoke(paddingValues: v.t_2, composer: g_2, changed: Int) {
        // Masking with 0x51 and then xor 0x10 gives zero only when those bits of changed read
        // exactly 0x10. For example, 0x12 masks to 0x10 and goes on to check composer.z(), while
        // 0x11 masks to 0x11 and always builds.
        if ((changed and 0x51 xor 0x10) == 0 && composer.z()) {
            composer.e()
        } else {
            val modifier = e0_2.e(v0.g_2.a_2.t, 0.0f, 1)
            val empty = g_2.a_2.b

            // Constraint layout state: measurer, layout scope and remeasure flag are remembered.
            composer.f(-270266961)
            // Each of the three slots runs f(-3687241), then g, then an optional create and x,
            // then D. A new object is built only when g returns the empty marker, and every f
            // here, the outer one included, is closed by a D.
            composer.f(-3687241)
            var measurer = composer.g()
            if (measurer === empty) {
                measurer = m2.q_2()
                composer.x(measurer)
            }
            composer.D()
            composer.f(-3687241)
            var scope = composer.g()
            if (scope === empty) {
                scope = m2.j_2()
                composer.x(scope)
            }
            composer.D()
            composer.f(-3687241)
            var remeasureState = composer.g()
            if (remeasureState === empty) {
                remeasureState = n7.a_2.i0(false, null, 2, null)
                composer.x(remeasureState)
            }
            composer.D()

            val policyAndHelpers = m2.h_2.b(
                257,
                scope as m2.j_2,
                remeasureState as v0_2<Boolean>,
                measurer as m2.q_2,
                composer,
                4544
            )
            val measurePolicy = policyAndHelpers.t as o1.t_2
            val onHelpersChanged = policyAndHelpers.u as () -> Unit
            o1.k_2.a(
                u1.n.b(modifier, false, MeasurerSemantics(measurer), 1),
                h2.a_2.y(
                    composer,
                    -819890232,
                    true,
                    AboutLayoutContent(scope, 6, onHelpersChanged, viewModel, navController)
                ) as (g_2, Int) -> Unit,
                measurePolicy,
                composer,
                48,
                0
            )
            composer.D()
        }
    }
}
