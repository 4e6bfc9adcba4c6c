package adapters

import androidx.annotation.UiThread
import androidx.recyclerview.widget.RecyclerView

/**
 * A generic, type-safe, action interface for [RecyclerView.ViewHolder]s
 */
fun interface ViewHolderAction<VH : RecyclerView.ViewHolder> {
    /**
     * Receives the holder already typed as VH, so callers need no cast.
     */
    @UiThread
    fun accept(viewHolder: VH)
}
