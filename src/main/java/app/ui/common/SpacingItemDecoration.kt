/*
 * Adds spacing around RecyclerView items. Every item gets bottom and right spacing, while only
 * adapter position 0 gets top spacing, plus left spacing when includeEdges is set.
 */
package app.ui.common

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val verticalSpacing: Int = 0, private val horizontalSpacing: Int = 0, private val includeEdges: Boolean = false) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = verticalSpacing
        }
        outRect.bottom = verticalSpacing
        outRect.right = horizontalSpacing
        if (parent.getChildAdapterPosition(view) == 0 && includeEdges) {
            outRect.left = horizontalSpacing
        }
    }

}
