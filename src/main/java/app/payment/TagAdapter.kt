/*
 * Shows tags as Chip rows in a RecyclerView, diffing lists by equality, and passes a tap on a chip
 * or on its close icon to deleteListener.
 */
package app.payment

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.tags.ui.TagChips
import com.google.android.material.chip.Chip
import se.valreria.business.R
import se.valreria.business.repository.model.Tag

class TagAdapter(
    deleteListener: (Tag) -> Unit
) :
    ListAdapter<Tag, TagAdapter.TagViewHolder>(
        object : DiffUtil.ItemCallback<Tag>() {
            /**
             * Identity is full equality, so a tag whose fields change counts as one removal and
             * one insertion, never as an in-place update.
             */
            override fun areItemsTheSame(oldItem: Tag, newItem: Tag) = oldItem == newItem

            override fun areContentsTheSame(oldItem: Tag, newItem: Tag) = oldItem == newItem
        }
    ) {
    val deleteListener: (Tag) -> Unit = deleteListener
    // Read only in onBindViewHolder, so changing it affects chips when they are next bound.
    var readOnly = false

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        val tag = currentList[position]

        TagChips.bindChip(holder.chip, tag, TagChips.Style.Resume, readOnly)
        holder.chip.setOnCloseIconClickListener { deleteListener.invoke(tag) }
        holder.chip.setOnClickListener { deleteListener.invoke(tag) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        return TagViewHolder(Chip(parent.context, null, R.attr.tagChipStyle))
    }

    inner class TagViewHolder(val chip: Chip) : RecyclerView.ViewHolder(chip)
}
