/*
 * Turns a click on a shift row into a callback: the row's shiftId is looked up in the adapter's
 * shiftsById map, and the matching TorraLor, if any, is passed on.
 */
package app.telvano.list

import adapters.ViewHolderAction
import androidx.recyclerview.widget.RecyclerView
import se.valreria.business.repository.model.TorraLor

internal class ShiftClickListener(
    private val adapter: TorraLorAdapter,
    private val onShiftSelected: (TorraLor) -> Unit
) : ViewHolderAction<BaseViewHolder> {
    override fun accept(holder: BaseViewHolder) {
        when (holder) {
            is TorraLorViewHolder -> {
                adapter.shiftsById[holder.shiftId]?.let(onShiftSelected)
            }
            else -> Unit
        }
    }
}
