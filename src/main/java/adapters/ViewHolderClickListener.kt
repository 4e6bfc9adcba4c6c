package adapters

import androidx.recyclerview.widget.RecyclerView

/**
 * A click action on a list row, registered in an adapter's clickListeners like any
 * [ViewHolderAction].
 */
fun interface ViewHolderClickListener : ViewHolderAction<RecyclerView.ViewHolder> {
    fun onClick(holder: RecyclerView.ViewHolder)

    override fun accept(viewHolder: RecyclerView.ViewHolder) = onClick(viewHolder)
}
