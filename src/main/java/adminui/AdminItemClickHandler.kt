/*
 * Forwards a clicked admin row's label to the listener; other holders, or a null label or
 * listener, do nothing.
 */
package adminui

import adapters.ViewHolderAction
import app.search.BaseViewHolder

class AdminItemClickHandler(private val listener: ((String) -> Unit)?) : ViewHolderAction<BaseViewHolder> {

    override fun accept(holder: BaseViewHolder) {
        if (holder is AdminListItemViewHolder) {
            holder.label?.let { listener?.invoke(it) }
        }
    }
}
