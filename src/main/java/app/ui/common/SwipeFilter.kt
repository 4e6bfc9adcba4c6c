/*
 * Lets a swipe callback decide, for each view holder, whether swiping is allowed.
 */
package app.ui.common

import androidx.recyclerview.widget.RecyclerView

interface SwipeFilter{
    fun canSwipe(viewHolder: RecyclerView.ViewHolder): Boolean
}
