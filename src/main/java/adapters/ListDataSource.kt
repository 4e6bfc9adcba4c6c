package adapters

import android.content.Context
import androidx.annotation.UiThread
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView

/** An item of a [ListDataSource]: diffable against the other items of its list. */
typealias DiffItem<T> = Diffable<T>

/**
 * A data source whose rows are built by [fillItems] from data the subclass holds. [refresh]
 * rebuilds them and sends the diffed changes (with [getChangePayload]) to the observers;
 * [notifyChanged] rebuilds them after the data was replaced and reports one full change.
 */
abstract class ListDataSource<T : Diffable<T>> : ObserverRegistry() {

    /** The rows as they stand. */
    var currentList: List<T> = emptyList()
        private set

    /** The context the rows were first built with, kept for [notifyChanged]. */
    private var context: Context? = null

    abstract fun fillItems(context: Context, list: ArrayList<T>)

    open fun getChangePayload(a: T, b: T): Any? = null

    override fun getCount(): Int = currentList.size

    fun getItem(position: Int): T = currentList[position]

    override fun onFirstObserverRegistered(context: Context) {
        this.context = context
        currentList = build(context)
    }

    override fun onLastObserverUnregistered() {
        currentList = emptyList()
    }

    @UiThread
    fun refresh(context: Context) {
        val newList = build(context)
        val diff = DiffUtil.calculateDiff(object : ListDiffCallback<T>(currentList, newList) {
            override fun getChangePayload(oldItem: T, newItem: T): Any? =
                this@ListDataSource.getChangePayload(oldItem, newItem)
        })
        // Swapped first, so observers reading the rows during the callbacks see the new ones.
        currentList = newList
        diff.dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) = each { it.onItemRangeInserted(position, count) }
            override fun onRemoved(position: Int, count: Int) = each { it.onItemRangeRemoved(position, count) }
            override fun onMoved(fromPosition: Int, toPosition: Int) = each { it.onItemRangeMoved(fromPosition, toPosition, 1) }
            override fun onChanged(position: Int, count: Int, payload: Any?) = each { it.onItemRangeChanged(position, count, payload) }
        })
    }

    /** Rebuilds the rows, when they have been built before, and tells [observer] that all changed. */
    @UiThread
    fun notifyChanged(observer: RecyclerView.AdapterDataObserver) {
        context?.let { currentList = build(it) }
        observer.onChanged()
    }

    private fun build(context: Context): List<T> = ArrayList<T>().also { fillItems(context, it) }

    private inline fun each(action: (RecyclerView.AdapterDataObserver) -> Unit) {
        observers.toList().forEach(action)
    }
}
