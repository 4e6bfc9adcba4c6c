/*
 * Shows a list of banks as rows, each with a title and a link button, built from the ListItem
 * values held by the DiffableItemAdapter base. createHolder builds a BankViewHolder, which binds
 * its views as soon as it is constructed. onBindViewHolder then fills in the title and attaches a
 * MultiClickListener made from the holder and the item.
 */
package app.calravik

import adapters.Diffable
import adapters.DiffableItemAdapter
import adapters.MultiClickListener
import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import databinding.BankItemBinding
import views.inflate
import com.melsanor.apputils.appcompat.ui.UiUtils
import com.google.android.material.button.MaterialButton
import se.valreria.business.R

class BankListAdapter(context: Context) : DiffableItemAdapter<BankListAdapter.ListItem, RecyclerView.ViewHolder>(context) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createHolder returns a BankViewHolder for every view type.
        holder as BankViewHolder
        val listItem = items[position]

        // A new listener is set on each bind, so a recycled holder's button acts on the item now
        // at this position.
        with(holder.binding) {
            title.text = listItem.title
            (openLinkButton as MaterialButton).setOnClickListener(MultiClickListener(holder, listItem, 7))
        }
    }

    override fun createHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BankViewHolder(parent)
    }

    class BankViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflate(R.layout.list_item_bank)) {

        /**
         * The button is looked up first, then the title, and id tracks whichever lookup failed: a
         * layout without the title reports R.id.title in the exception. The root must be a
         * ConstraintLayout, or the cast throws.
         */
        val binding: BankItemBinding = itemView.let { view ->
            var id = R.id.openLinkButton
            val openLinkButton = UiUtils.findViewInChildren(view, R.id.openLinkButton) as MaterialButton?
            if (openLinkButton != null) {
                id = R.id.title
                val title = UiUtils.findViewInChildren(view, R.id.title) as TextView?
                if (title != null) {
                    return@let BankItemBinding(view as ConstraintLayout, openLinkButton, title, 2)
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }

    data class ListItem(
        val title: String,
        val uri: Uri,
    ) : Diffable<ListItem> {
        /**
         * Identity uses data-class equality on both title and uri, while hasSameContent compares
         * only the title.
         */
        override fun isSameItem(other: ListItem): Boolean {
            return this == other
        }

        override fun hasSameContent(other: ListItem): Boolean {
            return title == other.title
        }
    }
}
