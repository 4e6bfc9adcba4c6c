/*
 * Renders the selectable tags as filter chips in the tag chooser and wires a click listener to
 * each chip. It calls updateTagChooserVisibility with true for an empty list and with false
 * otherwise, passing the seller flag both times. Chips are bound only when the list is not empty.
 */
package app.payment

import androidx.core.view.children
import com.google.android.material.chip.Chip
import app.tags.ui.TagChips
import app.tags.ui.TagChipFilter

class TagsChipsCollector(private val fragment: PaymentCalculatorFragment) {
    
    suspend fun invoke(selectableTags: List<PayCalculatorViewModel.SelectableTag>) {
        val isSeller = fragment.calculatorViewModel.isSeller()
        if (selectableTags.isEmpty()) {
            fragment.updateTagChooserVisibility(true, isSeller)
        } else {
            fragment.updateTagChooserVisibility(false, isSeller)
            val tags = selectableTags.map { it.tag }
            fragment.tagChooserBinding.chipGroup.apply {
                // Chips are rebuilt only when the count or the tags differ; the group's tag holds
                // the tags last bound. Otherwise the existing chips are updated in place.
                if (childCount != tags.size || tag != tags) {
                    TagChips.bindTags(
                        chipGroup = this,
                        tags = tags,
                        style = TagChips.Style.Filter
                    )
                    tag = tags
                }
                // Each chip's checked and checkable states come from its SelectableTag, and
                // refreshDrawableState redraws the chip after both change.
                fun Chip.set(selectableTag: PayCalculatorViewModel.SelectableTag) {
                    isChecked = selectableTag.isSelected
                    isCheckable = selectableTag.isCheckable
                    refreshDrawableState()
                }
                // Chips are matched to selectableTags by index after TagChipFilter, so the
                // filtered children must line up one-to-one with the list order. Every emission
                // sets a new listener, which replaces the chip's previous one.
                children.filter(TagChipFilter).forEachIndexed { index, view ->
                    val chip = view as Chip
                    chip.set(selectableTags[index])
                    chip.setOnClickListener(
                        TagChipClickListener(
                            chip,
                            fragment,
                            tags,
                            index,
                            this
                        )
                    )
                }
            }
        }
    }
}
