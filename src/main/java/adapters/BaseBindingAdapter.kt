/*
 * Wires per-view click and long-click listeners onto each holder during a payload-aware bind, then
 * hands off to a full or partial bind. The two listener arrays are keyed by view id, where
 * View.NO_ID targets the holder's root view, and a null entry strips and disables that listener
 * instead of setting one. Holders are made by createHolder and then passed to onViewHolderCreated.
 * Holders implementing Recyclable are told when they are recycled, and a failed recycle is
 * overridden only for Swipeable holders reporting isSwipeable.
 */
package adapters

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter that wires the registered click and long-click listeners on every bind before
 * delegating to [onBindViewHolder] or [onPartialBind].
 */
public abstract class BaseBindingAdapter<VH: RecyclerView.ViewHolder>(
  @JvmField public val context: Context,
) : RecyclerView.Adapter<VH>() {

  init {
    // Resolves the context's resources before the inflater is created.
    context.resources
  }

  @JvmField public val inflater: LayoutInflater = LayoutInflater.from(context)

  /**
   * Keys are view ids, with View.NO_ID meaning the whole item view; SparseArray keeps keys sorted,
   * so listeners are applied in ascending id order.
   */
  @JvmField public val clickListeners: SparseArray<ViewHolderAction<VH>?> = SparseArray<ViewHolderAction<VH>?>(5)
  @JvmField public val longClickListeners: SparseArray<ViewHolderPredicate<VH>?> = SparseArray<ViewHolderPredicate<VH>?>(5)

  /**
   * Creates the view holder for [viewType]; called from [onCreateViewHolder].
   */
  public abstract fun createHolder(parent: ViewGroup, viewType: Int): VH

  /**
   * Listeners are reapplied on every bind, so edits to either array reach a holder the next time
   * it is bound; ids that findViewById cannot resolve are skipped silently.
   */
  override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
    val clicksLength = clickListeners.size()
    if (clicksLength > 0) {
      var i = 0
      do {
        val id = clickListeners.keyAt(i)
        val listener = clickListeners.valueAt(i)
        // Only click targets go through the overridable getItemView, which may return another view
        // or null; long clicks always use itemView.
        val view: View? = if (id == View.NO_ID) getItemView(holder)
        else holder.itemView.findViewById(id)

        if (view != null)
          if (listener == null) {
            view.setOnClickListener(null)
            // Setting a listener makes a view clickable, but passing null does not undo that, so
            // clickability is reset explicitly.
            view.isClickable = false
          } else {
            view.setOnClickListener(MultiClickListener(holder, listener, 0))
          }
        ++i
      } while (i < clicksLength)
    }

    val longClicksLength = longClickListeners.size()
    if (longClicksLength > 0) {
      var i = 0
      do {
        val id = longClickListeners.keyAt(i)
        val listener = longClickListeners.valueAt(i)
        val view: View? = if (id == View.NO_ID) holder.itemView
        else holder.itemView.findViewById(id)

        if (view != null)
          if (listener == null) {
            view.setOnLongClickListener(null)
            view.isLongClickable = false
          } else {
            view.setOnLongClickListener(HolderLongClickListener(holder, listener))
          }

        ++i
      } while (i < longClicksLength)
    }

    // For example, payloads ["x"] goes to onPartialBind, while [] or ["x", "payload_rebind"]
    // triggers the full two-argument bind.
    if (!payloads.isEmpty() && !payloads.contains("payload_rebind")) {
      onPartialBind(holder, position, payloads)
    } else {
      onBindViewHolder(holder, position)
    }
  }

  public open fun getItemView(holder: VH): View? {
    return holder.itemView
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
    val holder = createHolder(parent, viewType)
    onViewHolderCreated(viewType, holder)
    return holder
  }

  public open fun onViewHolderCreated(viewType: Int, holder: VH) {
  }

  override fun onFailedToRecycleView(holder: VH): Boolean {
    // Returning true makes RecyclerView reuse the view despite its transient state; holders that
    // are not Swipeable always return false.
    return (holder as? Swipeable)?.isSwipeable() ?: false
  }

  override fun onViewRecycled(holder: VH) {
    if (holder is Recyclable) holder.onRecycled()
  }

  /**
   * Called instead of [onBindViewHolder] when the bind carries payloads and none of them is `payload_rebind`.
   */
  public open fun onPartialBind(holder: VH, @Suppress("UNUSED_PARAMETER") position: Int, @Suppress("UNUSED_PARAMETER") payloads: List<Any>) {
  }

  override fun onAttachedToRecyclerView(view: RecyclerView) {

  }

  override fun onDetachedFromRecyclerView(view: RecyclerView) {

  }

}
