/*
 * Emits each value by switching to the given context on the immediate main dispatcher, then
 * calling clearSource and l on target.
 */
package androidx.lifecycle

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

internal class LiveDataScopeImpl<T : Any>(
        internal var target: CoroutineLiveData<T>,
        context: CoroutineContext
) : LiveDataScope<T> {
    override suspend fun emit(value: T) = withContext(a) {
        target.clearSource()
        target.l(value)
    }

    private val a: CoroutineContext = context + Dispatchers.Main.immediate
}
