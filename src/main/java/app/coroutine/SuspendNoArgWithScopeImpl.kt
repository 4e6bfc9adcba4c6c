/*
 * A continuation that starts a receiverless suspend block on its first resumption and hands the
 * block's result on at its second, with label as the state. It passes an explicit CoroutineContext
 * to ContinuationImpl rather than relying on the restricted base.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Runs a suspending block without receiver once, on a continuation that carries its own context.
 */
class SuspendNoArgWithScopeImpl(
    completion: Continuation<Any?>,
    context: CoroutineContext,
    private val block: suspend () -> Any?
) : ContinuationImpl(completion, context) {
    private var label = 0

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                label = 1
                // A failure delivered before start is rethrown here, so the block never runs.
                result.getOrThrow()
                (block as Function1<Continuation<Any?>, Any?>).invoke(this)
            }
            // Reached only after the block suspended and was resumed; its outcome is unwrapped and
            // returned.
            1 -> {
                label = 2
                result.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
}
