/*
 * A block goes to the immediate main dispatcher, wrapped in j_2 with u and its context, when main
 * needs a dispatch or u.a() is true; otherwise u.c keeps it.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 * Dispatcher that hands blocks to the immediate main dispatcher or queues them in [u].
 */
 internal class h0_2 : CoroutineDispatcher() {
    private val u = k_2()

    public override fun dispatch(context: CoroutineContext, block: Runnable) {
        val mainDispatcher = Dispatchers.Main.immediate
        if (mainDispatcher.isDispatchNeeded(context) || u.a()) {
            mainDispatcher.dispatch(
                    context,
                    j_2(u, context, block)
            )
        } else {
            u.c(block)
        }
    }

    public override fun isDispatchNeeded(context: CoroutineContext): Boolean {
        val mainDispatcher = Dispatchers.Main.immediate
        return if (mainDispatcher.isDispatchNeeded(context)) {
            true
        } else {
            // With no main dispatch needed, a true u.a() lets the caller run the block in place,
            // while false routes it through dispatch into u.c.
            !u.a()
        }
    }
}
