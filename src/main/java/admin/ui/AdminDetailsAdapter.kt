/*
 * Renders an admin's detail screen as a RecyclerView list with three kinds of rows: a header
 * describing the person, one row per Swish number, or a single empty row. getItemViewType maps
 * each DetailsItem subtype to a view type number, and createHolder turns that number back into the
 * matching DetailsViewHolder. onBindViewHolder then fills that holder's binding from the item at
 * the same position. getChangePayload marks header changes that differ only in adminsSize with a
 * payload key, which onPartialBind looks for in its payload list.
 */
package admin.ui

import adapters.DiffableItemAdapter
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import se.valreria.business.R
import se.valreria.business.repository.model.AuthorityRole

class AdminDetailsAdapter(context: Context) : DiffableItemAdapter<DetailsItem, RecyclerView.ViewHolder>(context) {
    /**
     * The numbers 1, 2 and 3 must match the cases in createHolder. This when has no else branch
     * because it covers all three DetailsItem subtypes, so adding a subtype stops this from
     * compiling until the new subtype is mapped.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is DetailsItem.HeaderItem -> 1
            is DetailsItem.SwishNumberItem -> 2
            is DetailsItem.EmptyItem -> 3
        }
    }

    override fun createHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any number that getItemViewType does not produce throws, so a new view type must be
        // added in both methods.
        return when (viewType) {
            1 -> DetailsViewHolder.HeaderViewHolder(parent)
            2 -> DetailsViewHolder.SwishNumberViewHolder(parent)
            3 -> DetailsViewHolder.EmptyAccountsViewHolder(parent)
            else -> throw IllegalArgumentException("Invalid item type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on createHolder returning only DetailsViewHolder subtypes. An
        // EmptyAccountsViewHolder matches neither branch below and keeps its inflated layout.
        val detailsViewHolder = holder as DetailsViewHolder
        val item = items[position]

        if (detailsViewHolder is DetailsViewHolder.HeaderViewHolder) {
            // This cast holds because view type 1 is produced only for HeaderItem, so a
            // HeaderViewHolder always sits at a HeaderItem position.
            item as DetailsItem.HeaderItem

            detailsViewHolder.binding.value.apply {
                nameView.text = if (item.name.isBlank()) item.email else item.name
                email.text = item.email

                // only show the email field if we have both an email and a name since
                // otherwise the email is already shown in the name field
                email.isVisible = item.email.isNotBlank() && item.name.isNotBlank()

                personalNumberView.text = item.personalNumber
                profileImage.useVeryLargeFont = true
                notLoggedInInfo.isVisible = !item.hasLoggedIn

                youIndicator.isVisible = item.isSelf

                // Only an account-responsible header gets this text. It joins the organisation
                // name with adminsSize in parentheses, so organisation "Shop" with 3 gives "Shop
                // (3)".
                if (item.authorityRole == AuthorityRole.ACCOUNT_RESPONSIBLE) {
                    accountsCountView.text = detailsViewHolder.itemView.context.getString(
                        R.string.accounts_in_organisation,
                        item.organization.name + " (" + item.adminsSize + ")"
                    )
                }

                if (item.name.isNotBlank()) {
                    profileImage.setFromName(item.name)
                } else {
                    profileImage.useColors = false
                    profileImage.initials = item.email.first().toString()
                }
            }
        } else if (detailsViewHolder is DetailsViewHolder.SwishNumberViewHolder) {
            item as DetailsItem.SwishNumberItem

            detailsViewHolder.binding.value.apply {
                // The third argument tells the view whether this number has a name of its own.
                typeView.showSwishNumber(
                    item.swishNumber,
                    item.type,
                    item.name.isNotEmpty()
                )
                // A blank name falls back to the number itself, so the row never shows an empty
                // title.
                nameView.text = item.name.ifBlank { item.swishNumber }
                // The line is set to GONE in the else branch so a recycled row does not keep
                // another number's invited-by text.
                if (item.invitedBy != null) {
                    invitedBy.visibility = View.VISIBLE

                    val invitedByText = detailsViewHolder.itemView.context.getString(
                        R.string.admin_management_profile_admin_invitedby,
                        item.invitedBy
                    )

                    invitedBy.text = invitedByText
                } else {
                    invitedBy.visibility = View.GONE
                }
            }
        }
    }

    override fun onPartialBind(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        val detailsViewHolder = holder as DetailsViewHolder

        when {
            PAYLOAD_NUM_SWISHNUMBERS_CHANGED in payloads -> {
                detailsViewHolder as DetailsViewHolder.HeaderViewHolder

            }
        }
    }

    override fun getChangePayload(
        oldItem: DetailsItem,
        newItem: DetailsItem
    ): Any? {
        return when {
            oldItem is DetailsItem.HeaderItem && newItem is DetailsItem.HeaderItem ->
                if (oldItem.copy(adminsSize = 0) == newItem.copy(adminsSize = 0)) {
                    PAYLOAD_NUM_SWISHNUMBERS_CHANGED
                } else {
                    null
                }

            else -> null
        }
    }

    companion object {
        /**
         * onPartialBind finds this key in the payload list by equality.
         */
        private const val PAYLOAD_NUM_SWISHNUMBERS_CHANGED = "payload-num-swishnumbers-changed"
    }
}
