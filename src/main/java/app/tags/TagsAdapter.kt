/*
 * Binds a list of tags to rows that each show one tag chip and a delete icon. Clicking the icon
 * reports that tag's id through onTagDeleteRequested. TagItem supplies the diffing rules: two
 * items are the same item when their tag ids match, and have the same content only when their tags
 * are equal.
 */
package app.tags

import adapters.Diffable
import adapters.DiffableItemAdapter
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ListItemTagBinding
import app.tags.ui.TagChips
import views.inflate
import se.valreria.business.R
import se.valreria.business.repository.model.Tag

class TagsAdapter(
    context: Context,
) : DiffableItemAdapter<TagsAdapter.TagItem, RecyclerView.ViewHolder>(context) {

    /**
     * While this is null, delete clicks do nothing because of the safe call. ManageTagsFragment
     * sets it to open the confirmation dialog.
     */
    var onTagDeleteRequested: ((String) -> Unit)? = null

    override fun createHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = TagViewHolder(parent)

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Every row is created as a TagViewHolder, or this cast throws.
        val typedHolder = holder as TagViewHolder
        val item = items[position]

        item.tag.id
        with(typedHolder.binding) {
            TagChips.bindTags(tagNameChipGroup, listOf(item.tag), TagChips.Style.Plain)
            // The listener is set again on every bind, so a recycled row reports the id of the
            // item it shows now, not the item it showed before.
            deleteIcon.setOnClickListener { onTagDeleteRequested?.invoke(item.tag.id) }
        }
    }

    inner class TagViewHolder(
        parent: ViewGroup
    ) : RecyclerView.ViewHolder(parent.inflate(R.layout.list_item_tag)) {

        val binding: ListItemTagBinding

        init {
            val view = itemView
            binding = ListItemTagBinding.bind(view)
        }
    }

    class TagItem(
        val tag: Tag,
    ) : Diffable<TagItem> {

        override fun isSameItem(other: TagItem): Boolean = other.tag.id == tag.id

        /**
         * Goes through equals below, so two items whose tags are equal count as unchanged.
         */
        override fun hasSameContent(other: TagItem): Boolean = other == this

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TagItem) return false

            if (tag != other.tag) return false

            return true
        }

        override fun hashCode(): Int {
            // Matches equals, which compares only tag, so equal items give equal hashes.
            return tag.hashCode()
        }


        override fun toString(): String {
            return "ListItem(tag=$tag)"
        }
    }
}
