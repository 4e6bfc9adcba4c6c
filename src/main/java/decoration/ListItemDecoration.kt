package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Space above the first row and below the last row of a list of cells. */
class ListItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val space = (8 * view.resources.displayMetrics.density).toInt()
        val position = parent.getChildAdapterPosition(view)
        if (position == 0) outRect.top = space
        if (position != RecyclerView.NO_POSITION && position == state.itemCount - 1) outRect.bottom = space
    }
}
