@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

/**
 * Runs a suspending block with a receiver once. The first resumption starts the block
 * and a second one hands its result through.
 */
class SuspendOneArgImpl<R>(
    completion: Continuation<Any?>,
    private val block: suspend R.() -> Any?,
    private val receiver: R
) : RestrictedContinuationImpl(completion) {
    private var label = 0

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                // Set first, so a block that suspends and resumes this continuation is handled by
                // branch 1.
                label = 1
                // A failure delivered to the first resumption is rethrown here, and the block
                // never runs.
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
