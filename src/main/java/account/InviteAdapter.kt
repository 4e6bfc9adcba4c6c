package account

import adapters.DiffableItemAdapter
import android.content.Context
import android.view.ViewGroup
import se.valreria.business.common.ui.views.SwishNumberSubtitle
import se.valreria.business.common.ui.views.UserCell

/** The numbers chosen for the new admin: a cell per number with its name, number and type. */
class InviteAdapter(context: Context) : DiffableItemAdapter<AccountItem, AdminItemViewHolder>(context) {

    override fun createHolder(parent: ViewGroup, viewType: Int) = AdminItemViewHolder(parent)

    override fun onBindViewHolder(holder: AdminItemViewHolder, position: Int) {
        val item = items[position]
        val cell = holder.itemView as UserCell
        cell.line1.text = item.name
        // A number without a name is already its title, so it is not repeated under it.
        (cell.binding.subtitle as SwishNumberSubtitle).showSwishNumber(item.number, item.type, item.name != item.number)
    }
}
