/*
 * Adapts two item lists to DiffUtil.Callback. Identity and content checks go through the items'
 * Diffable methods, and DiffUtil's position-based payload request is turned into the typed
 * getChangePayload overload, the only method subclasses must supply.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil
import com.melsanor.apputils.appcompat.ui.UiUtils.Companion.warnIfNotRandomAccess

/**
 * A base class for implementing diff callbacks.
 */
abstract class BaseDiffCallback<T : Diffable<T>> protected constructor(
    private val oldItems: List<T>,
    private val newItems: List<T>,
) : DiffUtil.Callback() {

    /**
     * Both lists are indexed by position on every callback, so each one is checked for random
     * access here.
     */
    init {
        oldItems.warnIfNotRandomAccess()
        newItems.warnIfNotRandomAccess()
    }

    final override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        val oldItem = oldItems[oldPosition]
        val newItem = newItems[newPosition]
        // The reference check answers true for a shared instance without calling isSameItem;
        // otherwise the new item compares itself against the old one.
        return oldItem === newItem || newItem.isSameItem(oldItem)
    }

    final override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        val oldItem = oldItems[oldPosition]
        val newItem = newItems[newPosition]
        // Same shortcut as above: one shared instance counts as unchanged content without calling
        // hasSameContent.
        return oldItem === newItem || newItem.hasSameContent(oldItem)
    }

    final override fun getChangePayload(oldPosition: Int, newPosition: Int): Any? {
        return getChangePayload(oldItems[oldPosition], newItems[newPosition])
    }

    final override fun getNewListSize(): Int = newItems.size

    final override fun getOldListSize(): Int = oldItems.size

    /**
     * Returns a payload object that represents the change between [oldItem] and [newItem].
     */
    abstract fun getChangePayload(oldItem: T, newItem: T): Any?
}
