/*
 * Tracks RecyclerView data observers in insertion order and fires a hook when the set goes from
 * empty to non-empty and back, on the main thread only. While batchDepth is positive,
 * unregistering only queues the observer in pendingObservers and leaves the set untouched.
 */
package adapters

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.melsanor.apputils.appcompat.ui.UiUtils

public abstract class ObserverRegistry {

  @JvmField public val observers: MutableSet<RecyclerView.AdapterDataObserver> = LinkedHashSet(1)
  /** Observers queued for removal while [batchDepth] is positive. */
  @JvmField public var pendingObservers: MutableList<RecyclerView.AdapterDataObserver>? = null
  @JvmField public var batchDepth: Int = 0

  public abstract fun onFirstObserverRegistered(context: Context)
  public abstract fun onLastObserverUnregistered()
  public abstract fun getCount(): Int

  public fun registerObserver(context: Context, observer: RecyclerView.AdapterDataObserver) {
    UiUtils.checkMainThread()
    // True when the set was empty before this add, so the first-observer hook fires once even if
    // the same observer is added again.
    val wasObserved = observers.isEmpty()
    observers.add(observer)
    if (wasObserved) onFirstObserverRegistered(context)
  }

  public fun unregisterObserver(observer: RecyclerView.AdapterDataObserver) {
    UiUtils.checkMainThread()
    if (batchDepth > 0) {
      if (pendingObservers == null) pendingObservers = ArrayList(1)
      pendingObservers!!.add(observer)
    } else if (observers.remove(observer) && observers.isEmpty()) {
      onLastObserverUnregistered()
    }
  }
}
