/*
 * Same one-shot state machine as the receiverless version, but the block runs with the stored
 * receiver as this. Label 0 starts it, label 1 returns the resumed result, and any later
 * resumption throws. The given CoroutineContext is passed to ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Runs a suspending block with a receiver once, on a continuation that carries its own context.
 */
class SuspendOneArgWithScopeImpl<R>(
    completion: Continuation<Any?>,
    context: CoroutineContext,
    private val block: suspend R.() -> Any?,
    private val receiver: R
) : ContinuationImpl(completion, context) {
    private var label = 0

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                label = 1
                // A failed initial result stops here, before the receiver's block is invoked.
                result.getOrThrow()
                (block as Function2<R, Continuation<Any?>, Any?>).invoke(receiver, this)
            }
            1 -> {
                label = 2
                result.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
}
