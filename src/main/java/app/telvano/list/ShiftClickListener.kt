package app.telvano.list

import adapters.ViewHolderAction
import androidx.recyclerview.widget.RecyclerView
import se.valreria.business.repository.model.TorraLor

internal class ShiftClickListener(
    private val adapter: TorraLorAdapter,
    private val onShiftSelected: (TorraLor) -> Unit
) : ViewHolderAction<BaseViewHolder> {
    override fun accept(holder: BaseViewHolder) {
        // Throws ClassCastException for holders not derived from BaseViewHolder.
        val viewHolder = holder as BaseViewHolder
        when (viewHolder) {
            is TorraLorViewHolder -> {
                // Does nothing when the id is not in shiftsById.
                adapter.shiftsById[viewHolder.shiftId]?.let(onShiftSelected)
            }
            else -> Unit
        }
    }
}
