/*
 * Parallel arrays of saved thread values and their elements, filled in order at index.
 */
package coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

internal class ContextState(
    val context: CoroutineContext,
    size: Int
) {
    var index = 0
    val values = arrayOfNulls<Any?>(size)
    val elements = arrayOfNulls<ThreadContextElement<Any?>?>(size)
}
