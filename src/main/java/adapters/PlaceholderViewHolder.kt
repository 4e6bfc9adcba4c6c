package adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * An open view holder implementation.
 *
 * This implementation is proxy class for [androidx.recyclerview.widget.RecyclerView.ViewHolder]
 * which disables swipe actions by returning `false` in [isSwipeable].
 */
open class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view), Recyclable, Swipeable {

    /**
     * Always false, so placeholders can never be swiped.
     */
    override fun isSwipeable(): Boolean = false

    /**
     * Holds no state, so there is nothing to release on recycle.
     */
    override fun onRecycled() {
        // Do nothing
    }

}
