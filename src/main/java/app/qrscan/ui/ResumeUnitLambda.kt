/*
 * Adapts a continuation into a no-argument function that resumes it with Unit when called.
 */
package app.qrscan.ui

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class ResumeUnitLambda(private val continuation: CancellableContinuation<Unit>) : () -> Unit {

    override fun invoke() {
        continuation.resume(Unit)
    }

}
