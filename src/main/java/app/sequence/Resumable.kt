/*
 * Lets a caller fetch an object's continuation and ask whether it finished.
 */
package app.sequence

import kotlin.coroutines.Continuation

interface Resumable<R> {
    fun getContinuation(): Continuation<R>
    fun isDone(): Boolean
}
