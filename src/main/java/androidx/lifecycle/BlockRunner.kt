/*
 * Launches block d in scope f on the first maybeRun and cancels it e milliseconds after cancel
 * unless c.e() is then true. Job a holds the running block and job b the delayed cancel, so
 * maybeRun drops b and a quick restart keeps the block alive.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Starts the block on [maybeRun] and cancels it a while after [cancel].
 */
internal class BlockRunner<T : Any>(
        private val c: CoroutineLiveData<T>,
        private val d: suspend LiveDataScope<T>.() -> Unit,
        private val e: Long,
        private val f: CoroutineScope,
        private val g: () -> Unit
) {
        // currently running block job.
        private var a: Job? = null

    // cancellation job that was scheduled previously.
    private var b: Job? = null

        fun maybeRun() {
                b?.cancel()
        b = null
        if (a == null) {
                a = f.launch {
                with(LiveDataScopeImpl(c, coroutineContext)) {
                        d()
                        // Reached only when d returns normally, so g never runs after the block is
                        // cancelled.
                        g()
                }
        }
        }
        }


        fun cancel() {
                // A second cancel without a maybeRun in between throws IllegalStateException.
                if (b != null) {
                        error("Cancel call cannot happen without a maybeRun")
                }
        b = f.launch(Dispatchers.Main.immediate) {
                delay(e)
                if (!c.e()) {
                        a?.cancel()
                        a = null
                }
        }
        }
        }
