package adapters

import android.content.Context
import androidx.annotation.UiThread
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * An item adapter of items diffable between each other (a `List` adapter)
 *
 * @param T The item
 * @param VH A [RecyclerView.ViewHolder] subclass of the ViewHolder
 */
abstract class DiffableItemAdapter<T : Diffable<T>, VH : RecyclerView.ViewHolder>
@UiThread constructor(
    context: Context,
) : DiffListAdapter<VH, T>(context) {

    /**
     * Returns null by default, meaning no change payload. Subclasses can override this to supply
     * one.
     */
    @UiThread
    open fun getChangePayload(oldItem: T, newItem: T): Any? = null

    override fun calculateDiff(oldItems: List<T>, newItems: List<T>): DiffUtil.Callback {
        // Payloads are routed back to the adapter, so subclasses override getChangePayload here
        // instead of subclassing the callback.
        return object : ListDiffCallback<T>(oldItems, newItems) {
            override fun getChangePayload(oldItem: T, newItem: T): Any? {
                return this@DiffableItemAdapter.getChangePayload(oldItem, newItem)
            }
        }
    }
}
