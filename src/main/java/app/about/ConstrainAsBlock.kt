/*
 * Calls m2.b_2.i_2.b twice: once for e_4 against the scope's c_4.c, then for g_4 against
 * layoutRef.c.
 */
package app.about

class ConstrainAsBlock(
    val layoutRef: m2.e_2
) : (m2.b_2) -> Unit {

    override fun invoke(constrainScope: m2.b_2) {
        m2.b_2.i_2.b(constrainScope.e_4, constrainScope.c_4.c, 0.0f, 2)
        m2.b_2.i_2.b(constrainScope.g_4, layoutRef.c, 0.0f, 2)
    }
}
