/*
 * Holds one group header row; its view binding is created on first access and reused for every
 * later bind of this holder.
 */
package app.telvano.list

import android.view.ViewGroup
import se.valreria.business.R
import se.valreria.business.databinding.ListItemTorraLorGroupHeaderBinding
import views.inflate

internal class ShiftGroupHeaderHolder(
    parent: ViewGroup
) : BaseViewHolder(parent.inflate(R.layout.list_item_sales_shift_group_header)) {
    val binding by lazy { ListItemTorraLorGroupHeaderBinding.bind(itemView) }
}
