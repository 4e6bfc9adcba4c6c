/*
 * Builds a BlockRunner for block in a scope on the immediate main dispatcher and forwards the
 * overrides h and i to its maybeRun and cancel. The supervisor job is a child of the context's
 * Job, so cancelling that parent cancels the scope.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

 internal class CoroutineLiveData<T : Any>(
        context: CoroutineContext,
        timeoutInMs: Long,
        block: suspend LiveDataScope<T>.() -> Unit
 ) : c0_2<T>() {

        private var m: BlockRunner<T>?
init {

val supervisorJob = SupervisorJob(context[Job])

val scope = CoroutineScope(
        Dispatchers.Main.immediate +
                context +
                supervisorJob
)
m = BlockRunner(
        c = this,
        d = block,
        e = timeoutInMs,
        f = scope
) {
        // Once the block finishes, m is null and later h and i calls skip the runner.
        m = null
}

        }


        override fun h() {
        super.h()
        m?.maybeRun()
        }

        override fun i() {
        super.i()
        m?.cancel()
        }

        // no source is kept, so there is nothing to clear
        internal suspend fun clearSource() {
        }
        }
