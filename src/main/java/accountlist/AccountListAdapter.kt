/*
 * Drives a searchable account list on top of SearchBaseAdapter, matching a query against each
 * row's name text or formatted number. Account rows get an AccountViewHolder whose UserCell shows
 * the display name with the admin count, plus a number subtitle. Binding also stores the original
 * AdminSwishNumber on the holder, which AccountClickListener reads when the row is tapped.
 */
package accountlist

import android.content.Context
import android.view.ViewGroup
import app.search.BaseViewHolder
import app.search.SearchBaseAdapter
import app.search.SearchItem
import app.settings.SearchNormalizer
import se.valreria.business.R
import se.valreria.business.common.ui.views.SwishNumberSubtitle
import se.valreria.business.common.ui.views.UserCell

class AccountListAdapter(context: Context) :
    SearchBaseAdapter(context, R.string.admin_management_searchbar_accounts, 1) {

    override fun matches(query: String, item: SearchItem): Boolean {
        // Non-account items yield an empty number here, so they can match a non-empty query only
        // through their text.
        val swishNumber = SearchNormalizer.normalize((item as? AccountItem)?.swishNumber.orEmpty())
        return SearchNormalizer.normalize(item.text).contains(query) ||
            swishNumber.contains(query)
    }

    override fun createView(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == 1) AccountViewHolder(parent) else super.createView(parent, viewType)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is AccountViewHolder) {
            val item = items[position] as AccountItem
            holder.swishNumber = item.originalItem
            val userCell = holder.itemView as UserCell
            userCell.setImageResource(R.drawable.ic_avatar_company)
            val name = item.name
            // A blank name falls back to the formatted number, so an unnamed account with 3 admins
            // shows "<number> (3)".
            val displayName = if (name.isBlank()) item.swishNumber else name
            userCell.line1.text =
                java.lang.String.format("%s (%d)", displayName, item.numberOfAdmins)
            val swishNumber = item.swishNumber
            val type = item.numberType
            val binding = userCell.binding
            val subtitle = binding.subtitle
            (subtitle as SwishNumberSubtitle).showSwishNumber(
                swishNumber,
                type,
                !item.name.isBlank()
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == 1) AccountViewHolder(parent) else super.createView(parent, viewType)
    }
}
