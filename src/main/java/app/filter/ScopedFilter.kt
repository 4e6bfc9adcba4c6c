package app.filter

import androidx.compose.ui.modifier.ModifierLocalConsumer
import androidx.compose.ui.modifier.ModifierLocalProvider
import androidx.compose.ui.modifier.ModifierLocalReadScope
import androidx.compose.ui.modifier.ProvidableModifierLocal

/**
 * A filter of [FilterItem]s that can be chained to a parent filter provided
 * in its scope under the same [key]. An item matches if this filter or one
 * of its parents matches it.
 *
 * @property key Key under which the filter is provided and its parent is looked up.
 * @property parent Parent filter found in the scope.
 */
class ScopedFilter<T : FilterItem>(
    private val includeFilter: ((FilterItem) -> Boolean)?,
    excludeFilter: ((FilterItem) -> Boolean)?,
    override val key: ProvidableModifierLocal<ScopedFilter<T>>
) : ModifierLocalConsumer, ModifierLocalProvider<ScopedFilter<T>> {
    var parent: ScopedFilter<T>? = null

    // Taken from the constructor, so the exclude check consults this filter and the parent chain
    private val excludeFilter: ((FilterItem) -> Boolean)? = excludeFilter

    /**
     * The own include filter is tried first, then the parent chain, so any ancestor can include an
     * item. With no filters anywhere the result is false.
     */
    fun matchesIncluded(item: T): Boolean {
        return if (includeFilter?.invoke(item) == true)
            true
        else
            parent?.matchesIncluded(item) ?: false
    }

    /**
     * Ancestors are checked before this filter. A null parent or a null filter yields false.
     */
    fun matchesExcluded(item: T): Boolean {
        return if (parent?.matchesExcluded(item) == true) {
            true
        } else {
            excludeFilter?.invoke(item) ?: false
        }
    }

    /**
     * Runs on every attach and overwrites any earlier parent.
     */
    override fun onModifierLocalsUpdated(scope: ModifierLocalReadScope) {
        // Look up the parent filter provided under the same key
        parent = with(scope) { key.current }
    }

    override val value: ScopedFilter<T>
        get() = this
}
