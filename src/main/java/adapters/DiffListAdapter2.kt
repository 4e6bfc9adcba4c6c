/*
 * Keeps an unmodifiable snapshot of items built by a subclass in fillItems and turns each rebuild
 * into fine-grained RecyclerView observer notifications. The snapshot is filled when the first
 * observer registers and emptied when the last one leaves. refresh rebuilds it, lets DiffUtil
 * compare old and new through the subclass's callback, swaps the snapshot in and then dispatches
 * the diff through UpdateCallback. UpdateCallback validates each change and forwards it to the
 * registered observers, deferring removals made during a dispatch. refresh and every
 * UpdateCallback method check that they run on the main thread.
 */
package adapters

import android.content.Context
import androidx.annotation.UiThread
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.melsanor.apputils.appcompat.ui.UiUtils.Companion.checkMainThread
import com.melsanor.apputils.appcompat.ui.UiUtils.Companion.warnIfNotRandomAccess
import app.util3.Stopwatch
import java.util.Collections

/**
 * An abstract data source that builds its items in [fillItems] and dispatches diffed updates to its observers.
 */
abstract class DiffListAdapter2<T> : ObserverRegistry() {

    /** Does the actual item creation. */
    abstract fun fillItems(context: Context, items: ArrayList<T>)

    /**
     * Returns the callback DiffUtil uses to compare the snapshots position by position; oldItems
     * is the current snapshot and newItems the freshly filled one.
     */
    abstract fun calculateDiff(oldItems: List<T>, newItems: List<T>): DiffUtil.Callback

    val updateCallback: ListUpdateCallback = UpdateCallback()

    var items: List<T> = emptyList()
        private set

    /**
     * Times each refresh step; the no-op default records nothing.
     */
    var tracer: Stopwatch = Stopwatch.NoOpStopwatch

    override fun getCount(): Int = items.size

    override fun onFirstObserverRegistered(context: Context) {
        // Loads the first snapshot without diffing, so observers get no per-item notifications for
        // it.
        setItems(ArrayList<T>(items.size).apply { fillItems(context, this) })
    }

    override fun onLastObserverUnregistered() {
        // Drops the snapshot while nobody observes it; getCount then reports 0.
        setItems(emptyList())
    }

    @Suppress("unused")
    @UiThread
    fun refresh(context: Context, detectMoves: Boolean = true) {
        checkMainThread()
        tracer.start("dispatchUpdates")
        try {
            val newItems = ArrayList<T>(items.size).also { fillItems(context, it) }
            tracer.splitFormat("Created %d items", newItems.size)
            val changes = DiffUtil.calculateDiff(calculateDiff(items, newItems), detectMoves)
            // items is still the old snapshot here, so a refresh from 3 items to 5 logs
            // "Calculated diff (3 -> 5)".
            tracer.splitFormat("Calculated diff (%d -> %d)", items.size, newItems.size)
            // The snapshot is swapped before dispatching so that observers reacting to a
            // notification, for example by calling getCount or getItem, already see the new list.
            setItems(newItems)
            changes.dispatchUpdatesTo(updateCallback)
            tracer.split("Dispatched updates")
        } finally {
            // Ends the trace even when fillItems or the diff throws.
            tracer.end()
        }
    }

    fun getItem(position: Int): T = items[position]

    /**
     * Set the backing items of this adapter.
     */
    @UiThread
    protected open fun setItems(newItems: List<T>) {
        // The unmodifiable wrapper stops callers from changing the snapshot through items; it
        // wraps the given list rather than copying it.
        items = Collections.unmodifiableList(newItems.warnIfNotRandomAccess())
    }

    inner class UpdateCallback : ListUpdateCallback {

        override fun onRemoved(position: Int, count: Int) {
            checkMainThread()
            require(position >= 0) { "Position must be >= 0" }
            require(count >= 0) { "Item count must be >= 0" }
            // A zero count is accepted but sends no notification; a negative position or count
            // throws IllegalArgumentException.
            if (count != 0) {
                dispatchToObservers { it.onItemRangeRemoved(position, count) }
            }
        }

        override fun onInserted(position: Int, count: Int) {
            checkMainThread()
            require(position >= 0) { "Position must be >= 0" }
            require(count >= 0) { "Item count must be >= 0" }
            if (count != 0) {
                dispatchToObservers { it.onItemRangeInserted(position, count) }
            }
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            checkMainThread()
            require(fromPosition >= 0) { "From position must be >= 0" }
            require(toPosition >= 0) { "To position must be >= 0" }
            require(fromPosition != toPosition) { "To position cannot be the same as from position" }
            // DiffUtil reports moves one item at a time, so itemCount is always 1 here.
            dispatchToObservers { it.onItemRangeMoved(fromPosition, toPosition, 1) }
        }

        override fun onChanged(position: Int, count: Int, payload: Any?) {
            checkMainThread()
            require(position >= 0) { "Position must be >= 0" }
            require(count >= 0) { "Item count must be >= 0" }
            if (count != 0) {
                dispatchToObservers { it.onItemRangeChanged(position, count, payload) }
            }
        }

        // Observers unregistered while dispatching are removed once the outermost dispatch has ended
        private inline fun dispatchToObservers(action: (RecyclerView.AdapterDataObserver) -> Unit) {
            val registry = this@DiffListAdapter2
            // An observer that triggers another change nests a dispatch and raises the depth
            // again, so only the outermost dispatch drains the pending list.
            registry.batchDepth++
            try {
                for (observer in registry.observers) {
                    action(observer)
                }
            } finally {
                val depth = --registry.batchDepth
                // Catches unbalanced increments and decrements of the shared depth counter.
                check(depth >= 0)
                if (depth == 0) {
                    val pending = registry.pendingObservers
                    if (pending != null) {
                        // The field is cleared first and the loop uses the local reference, so the
                        // field starts fresh while unregistering proceeds.
                        registry.pendingObservers = null
                        for (observer in pending) {
                            registry.unregisterObserver(observer)
                        }
                    }
                }
            }
        }
    }
}
