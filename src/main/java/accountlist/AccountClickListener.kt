/*
 * Passes a tap on an account row to the optional callback with the row's AdminSwishNumber; other
 * holders and a null callback are ignored.
 */
package accountlist

import adapters.ViewHolderAction
import adminmanagement.AdminSwishNumber
import app.search.BaseViewHolder

class AccountClickListener(private val callback: ((AdminSwishNumber) -> Unit)?) :
    ViewHolderAction<BaseViewHolder> {

    override fun accept(holder: BaseViewHolder) {
        if (holder is AccountViewHolder) {
            callback?.invoke(holder.swishNumber)
        }
    }
}
