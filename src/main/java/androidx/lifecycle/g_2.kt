/*
 * Wraps a context as a CoroutineScope whose close() cancels the Job in that context, if any, along
 * with its children.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import java.io.Closeable
import kotlin.coroutines.CoroutineContext

internal class g_2(context: CoroutineContext) : Closeable, CoroutineScope {
    private val t: CoroutineContext = context

    override fun close() {
        t.cancel()
    }

    override val coroutineContext: CoroutineContext
        get() = t
}
