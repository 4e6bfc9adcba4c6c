package adapters

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.melsanor.apputils.appcompat.ui.UiUtils
import com.melsanor.apputils.appcompat.ui.UiUtils.Companion.warnIfNotRandomAccess
import java.util.Collections
import app.util3.Stopwatch

/**
 * Properly handles setting items and keeps track of changes to [items].
 *
 * @param VH The type of [RecyclerView.ViewHolder] that will be used.
 * @param T The type of the items shown by this adapter.
 * @param context The context used for inflating, etc.
 */
public abstract class DiffListAdapter<VH : RecyclerView.ViewHolder, T>(context: Context) : BaseBindingAdapter<VH>(context) {

  /**
   * A `Stopwatch` to trace the diff and dispatch steps of [setItems].
   */
  @JvmField public var tracer: Stopwatch = Stopwatch.NoOpStopwatch

  /**
   * The items that are being displayed. These should be replaced by calling [setItems].
   */
  @JvmField public var items: List<T> = emptyList()

  /**
   * Calculates the diff for given old versus new items.
   */
  public abstract fun calculateDiff(oldItems: List<T>, newItems: List<T>): DiffUtil.Callback

  @SuppressLint("NotifyDataSetChanged")
  public fun applyDiffResult(
    newItems: List<T>,
    diffResult: DiffUtil.DiffResult,
  ) {
    UiUtils.checkMainThread()
    @Suppress("UNUSED_VARIABLE")
    val oldItems = items

    newItems.warnIfNotRandomAccess()
    // Assigned before dispatch so getItemCount already reports the new size during notify
    // callbacks. The wrapper blocks writes through items, but it does not copy newItems.
    items = Collections.unmodifiableList(newItems)
    diffResult.dispatchUpdatesTo(AdapterListUpdateCallback(this))
  }

  /**
   * @param items The updated underlying [List] representation of the [items] this adapter represents.
   * @param detectMoves Call this with `false` if you know that items will not be moving.
   */
  public fun setItems(items: List<T>, detectMoves: Boolean = true) {
    items.warnIfNotRandomAccess()
    UiUtils.checkMainThread()

    // The local reference is the one ended in finally, even if the field is replaced meanwhile.
    val tracer = tracer
    tracer.start("dispatchUpdates")
    try {
      // Diffs against the current items before they are replaced.
      val diff = calculateDiff(this.items, items)
      val diffResult = DiffUtil.calculateDiff(diff, /*detectMoves*/ detectMoves)
      // this.items is still the old list here, so five new items over three old ones log
      // "Calculated diff (3 -> 5)".
      this.tracer.splitFormat("Calculated diff (%d -> %d)", this.items.size, items.size)

      applyDiffResult(items, diffResult)
      this.tracer.split("Dispatched updates")

    } finally {
      // Ends the trace even when the diff or the dispatch throws.
      tracer.end()
    }
  }

  override fun getItemCount(): Int = items.size
}
