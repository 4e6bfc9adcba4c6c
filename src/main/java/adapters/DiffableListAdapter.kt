package adapters

import androidx.annotation.UiThread
import androidx.recyclerview.widget.DiffUtil

/**
 * A list adapter of items diffable between each other
 *
 * @param T The item
 */
abstract class DiffableListAdapter<T : Diffable<T>> @UiThread constructor(
) : DiffListAdapter2<T>() {

    @UiThread
    open fun getChangePayload(oldItem: T, newItem: T): Any? = null

    override fun calculateDiff(oldItems: List<T>, newItems: List<T>): DiffUtil.Callback {
        // Routes payloads to this adapter's getChangePayload, which returns null unless
        // overridden.
        return object : ListDiffCallback<T>(oldItems, newItems) {
            override fun getChangePayload(oldItem: T, newItem: T): Any? {
                return this@DiffableListAdapter.getChangePayload(oldItem, newItem)
            }
        }
    }
}
