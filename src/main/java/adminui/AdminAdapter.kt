/*
 * Binds AdminItem entries into UserCell rows for a searchable admin list. View type 1 gets an
 * AdminListItemViewHolder built with the current compact flag, and other types fall back to the
 * base adapter. Binding picks a title, then sets the subtitle in steps where later steps overwrite
 * earlier ones, and finally chooses where the initials come from.
 */
package adminui

import android.content.Context
import android.view.ViewGroup
import app.search.BaseViewHolder
import app.search.SearchBaseAdapter
import se.valreria.business.R
import se.valreria.business.common.ui.views.UserCell

class AdminAdapter(context: Context) : SearchBaseAdapter(context, R.string.admin_management_searchbar_admins, 2) {

    /**
     * Read only when a holder is created, so changing it affects rows created afterwards, not ones
     * already built.
     */
    var compact: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        if (viewType == 1) {
            AdminListItemViewHolder(parent, compact)
        } else {
            super.onCreateViewHolder(parent, viewType)
        }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is AdminListItemViewHolder) {
            // Assumes every position bound to this holder type holds an AdminItem, otherwise the
            // cast throws.
            val admin = items[position] as AdminItem
            holder.label = admin.id

            val userCell = holder.itemView as UserCell
            // A non-blank name wins over email, and the logged-in user's named row uses the
            // formatted string; a blank or whitespace-only name falls back to email.
            val title: String? = if (!admin.name.isBlank() && admin.isLoggedInUser) {

                holder.itemView.context.getString(R.string.admin_management_logged_in_user_cell, admin.name)
            } else if (!admin.name.isBlank()) {

                admin.name
            } else {

                admin.email
            }
            userCell.line1.text = title

            val subtitle = if (admin.numAdditionalSwishNumbers > 0) {

                holder.itemView.context.getString(
                    R.string.admin_cell_subtitle_more,
                    admin.firstSwishNumberName,
                    admin.numAdditionalSwishNumbers
                )
            } else {
                admin.firstSwishNumberName
            }
            userCell.setSubtitleText(subtitle)

            // These run after the Swish subtitle, so an account-responsible admin shows the role
            // text instead, and on a shared device any other admin shows an empty subtitle.
            if (admin.isAccountResponsible) {

                userCell.setSubtitleText(holder.itemView.context.getString(R.string.ROLE_SUPERADMIN))
            } else if (holder.sharedDevice) {

                userCell.setSubtitleText("")
            }

            if (!admin.name.isBlank()) {
                userCell.setNameForInitials(admin.name)
            } else {
                userCell.setEmail(admin.email)
            }
        }
    }
}
