@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

/**
 * Runs a suspending block without receiver once. The first resumption starts the block
 * and a second one hands its result through.
 */
class SuspendNoArgImpl(
    completion: Continuation<Any?>,
    private val block: suspend () -> Any?
) : RestrictedContinuationImpl(completion) {
    /**
     * 0 means not started, 1 means the block has been started, 2 means finished. Any later
     * resumption throws.
     */
    private var label = 0

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                // Advance before invoking, so a block that suspends and later resumes this
                // continuation lands in branch 1.
                label = 1
                result.getOrThrow()
                (block as Function1<Continuation<Any?>, Any?>).invoke(this)
            }
            1 -> {
                label = 2
                result.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
}
