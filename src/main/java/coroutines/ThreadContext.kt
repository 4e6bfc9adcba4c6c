package coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

internal val NO_THREAD_ELEMENTS = Symbol("NO_THREAD_ELEMENTS")

/**
 * Fold result: 0 with no ThreadContextElement, the element itself with exactly one, otherwise
 * their count as an Int (2, 3, ...).
 */
internal val countAll: (Any?, CoroutineContext.Element) -> Any? = { value, element ->
    if (element is ThreadContextElement<*>) (value as? Int ?: 1).let { if (it == 0) element else it + 1 } else value
}

/**
 * Keeps the first ThreadContextElement met in fold order and ignores the rest.
 */
internal val findOne: (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>? = { value, element ->
    value ?: (element as? ThreadContextElement<*>)
}

internal val updateState: (ContextState, CoroutineContext.Element) -> ContextState = { state, element ->
    if (element is ThreadContextElement<*>) {
        @Suppress("UNCHECKED_CAST")
        val uElement = element as ThreadContextElement<Any?>
        // Old values are stored in fold order, so restoreThreadContext can undo them in reverse.
        val oldValue = uElement.updateThreadContext(state.context)
        state.values[state.index] = oldValue
        state.elements[state.index++] = uElement
    }
    state
}

/**
 * Restores the context to its earlier state according to [oldState] got from [updateThreadContext].
 */
internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    // Nothing was updated, so there is nothing to restore.
    if (oldState === NO_THREAD_ELEMENTS) return
    if (oldState is ContextState) {
        for (index in oldState.elements.indices.reversed()) {
            oldState.elements[index]!!.restoreThreadContext(context, oldState.values[index])
        }
        return
    }
    // In the single-element case oldState is that element's own old value, so the element is
    // looked up again.
    val firstElement = context.fold(null, findOne)
    @Suppress("UNCHECKED_CAST")
    (firstElement as ThreadContextElement<Any?>).restoreThreadContext(context, oldState)
}

internal fun threadContextSize(context: CoroutineContext): Any = context.fold(0, countAll)!!

/**
 * Updates context to the new state; the returned value is to be passed to [restoreThreadContext].
 *
 * @see restoreThreadContext
 */
internal fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // A non-null oldState is taken as an earlier threadContextSize result, which skips a second
    // fold.
    val stateSize = oldState ?: threadContextSize(context)
    // With no thread context elements, the marker tells restoreThreadContext to do nothing.
    if (stateSize === 0) return NO_THREAD_ELEMENTS

    if (stateSize is Int) {
        // several elements: keep each old value in a ContextState
        return context.fold(ContextState(context, stateSize), updateState)
    }

    // not a number -> a single-element context
    @Suppress("UNCHECKED_CAST")
    val element: ThreadContextElement<Any?> = stateSize as ThreadContextElement<Any?>
    return element.updateThreadContext(context)
}
