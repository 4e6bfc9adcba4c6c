/*
 * Forwards change notifications from an ObserverRegistry data source to this RecyclerView adapter.
 * One DataSourceObserver per adapter is registered with the source at construction and again on
 * attachment, and it is unregistered on detachment. Each callback it receives is replayed as the
 * matching notify call on the adapter. The item count is read from the source and falls to 0 once
 * the source reference is null.
 */
package adapters

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.UiThread
import androidx.recyclerview.widget.RecyclerView

/**
 * A base adapter implementation that binds the data provided by a [dataSource].
 *
 * @see ObserverRegistry
 */
abstract class DataSourceAdapter<S : ObserverRegistry, VH : RecyclerView.ViewHolder>
@UiThread constructor(
    context: Context,
    dataSource: S,
) : BaseBindingAdapter<VH>(context) {
    /**
     * Kept as a single instance so that the same object is handed to registerObserver and
     * unregisterObserver.
     */
    val observer = DataSourceObserver()

    private var _dataSource: S? = dataSource

    /**
     * Non-null view of the source; reading it once _dataSource is null throws
     * IllegalStateException instead of returning null.
     */
    val dataSource: S
        get() = _dataSource ?: throw IllegalStateException("Adapter has been destroyed")

    init {
        // Registered at construction. onAttachedToRecyclerView registers the observer again and
        // onDetachedFromRecyclerView unregisters it.
        dataSource.registerObserver(context, observer)
    }

    @SuppressLint("Range")
    override fun getItemCount(): Int = _dataSource?.getCount() ?: 0

    override fun onAttachedToRecyclerView(view: RecyclerView) {
        _dataSource?.registerObserver(context, observer)
    }

    override fun onDetachedFromRecyclerView(view: RecyclerView) {
        _dataSource?.unregisterObserver(observer)
    }

    override fun onViewHolderCreated(position: Int, holder: VH) {
        // Creating a holder after the source is gone fails fast instead of binding against missing
        // data.
        if (_dataSource == null) throw IllegalStateException("Adapter has been destroyed")
    }

    inner class DataSourceObserver : RecyclerView.AdapterDataObserver() {
        @SuppressLint("NotifyDataSetChanged")
        override fun onChanged() {
            this@DataSourceAdapter.notifyDataSetChanged()
        }

        /**
         * The two-argument form carries no payload, so it is forwarded with null.
         */
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            // Empty payload by default
            this@DataSourceAdapter.notifyItemRangeChanged(positionStart, itemCount, null)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            this@DataSourceAdapter.notifyItemRangeChanged(positionStart, itemCount, payload)
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            this@DataSourceAdapter.notifyItemRangeInserted(positionStart, itemCount)
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            // Maps to a single-item move, which matches DiffListAdapter2's update callback, where
            // itemCount is always 1.
            this@DataSourceAdapter.notifyItemMoved(fromPosition, toPosition)
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            this@DataSourceAdapter.notifyItemRangeRemoved(positionStart, itemCount)
        }
    }
}
