/*
 * Shows organizations as rows in a RecyclerView, one OrganizationViewHolder per OrganizationItem,
 * inflated from item_organization. Binding writes the item's name into the row's title, or its
 * organization number when the name is blank. Each holder also keeps the bound item's id, so click
 * actions registered elsewhere can tell which organization was tapped. Items implement Diffable:
 * they are the same row when their ids match, and their content is compared by equality.
 */
package app.selectorg

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import databinding.GuidelineBinding
import com.melsanor.apputils.appcompat.ui.ViewLookup
import adapters.Diffable
import adapters.DiffableItemAdapter
import adapters.PlaceholderViewHolder
import se.valreria.business.R
import views.inflate as inflateView

class OrganizationListAdapter(context: Context) :
        DiffableItemAdapter<OrganizationListAdapter.OrganizationItem, RecyclerView.ViewHolder>(context) {

    class OrganizationViewHolder(viewGroup: ViewGroup) :
            PlaceholderViewHolder(viewGroup.inflateView(R.layout.item_organization)) {
        /**
         * Set from the item's id on every bind; the fragment's click action reads it, so it holds
         * the id of the row most recently bound to this holder.
         */
        lateinit var itemId: String

        // Views of the item layout are looked up on first use
        val binding: Lazy<GuidelineBinding> = lazy {
            val view = itemView
            // missingId is moved forward before each lookup, so when a lookup returns null the
            // exception names the first required view that was not found.
            var missingId = R.id.chevron
            val chevron = ViewLookup.findChildViewById(view, R.id.chevron) as ImageView?
            if (chevron != null) {
                missingId = R.id.divider
                val divider = ViewLookup.findChildViewById(view, R.id.divider)
                if (divider != null) {
                    missingId = R.id.guideline
                    val guideline = ViewLookup.findChildViewById(view, R.id.guideline) as Guideline?
                    if (guideline != null) {
                        missingId = R.id.orgName
                        val orgName = ViewLookup.findChildViewById(view, R.id.orgName) as TextView?
                        if (orgName != null) {
                            // The root view is cast to ConstraintLayout, so item_organization must
                            // have one as its root.
                            return@lazy GuidelineBinding(view as ConstraintLayout, chevron, divider, guideline, orgName)
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }

    class OrganizationItem(val id: String, val name: String, val organizationNumber: String) : Diffable<OrganizationItem> {
        override fun isSameItem(other: OrganizationItem): Boolean = other.id == id
        /**
         * OrganizationItem is not a data class, so == here compares references: two separately
         * created items with equal fields do not have the same content.
         */
        override fun hasSameContent(other: OrganizationItem): Boolean = other == this
    }

    override fun createHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return OrganizationViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // createHolder only ever returns OrganizationViewHolder, so this cast matches every holder
        // the adapter creates.
        holder as OrganizationViewHolder
        val item = items[position]

        holder.itemId = item.id
        // Reading value runs the view lookup on the first bind only, and later binds reuse the
        // cached binding. isBlank also treats whitespace as missing, so a name of "  " shows
        // organizationNumber.
        holder.binding.value.titleView.text = if (item.name.isBlank()) {
            item.organizationNumber
        } else {
            item.name
        }
    }
}
