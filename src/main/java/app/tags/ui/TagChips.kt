/*
 * Builds and styles Material Chip views for tags. bindTags clears a ViewGroup and adds one
 * non-clickable chip per tag, styling each through bindChip. bindChip can also style an existing
 * chip. It sets the text and a background from the tag's color key first. The chosen Style may
 * then overwrite that background or add icons, checkability and state-based colors.
 */
package app.tags.ui

import android.content.res.ColorStateList
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import com.melsanor.apputils.appcompat.ui.UiUtils
import com.google.android.material.chip.Chip
import se.valreria.business.R
import se.valreria.business.repository.model.Tag

object TagChips {
    /**
     * Maps a tag's color key string to a color resource. Keys missing from this map fall back to
     * icon_button_color in bindChip.
     */
    val TAG_COLORS = mapOf(
        "1" to R.color.tag_color_01,
        "2" to R.color.tag_color_02,
        "3" to R.color.tag_color_03,
        "4" to R.color.tag_color_04,
        "5" to R.color.tag_color_05,
        "6" to R.color.tag_color_06,
        "7" to R.color.tag_color_07,
        "8" to R.color.tag_color_08,
        "9" to R.color.tag_color_09,
        "10" to R.color.tag_color_10,
    )

    /**
     * State sets for the Filter style's color lists, matched first to last: checked, then not
     * checkable (a negative attribute means the state is absent), then the empty set, which
     * matches every other state and so acts as the default.
     */
    private val STATE_COLORS = arrayOf(
        intArrayOf(
            android.R.attr.state_checked,
        ),
        intArrayOf(
            -android.R.attr.state_checkable,
        ),
        intArrayOf(),
    )

    fun bindTags(
        chipGroup: ViewGroup,
        tags: List<Tag>,
        style: Style,
    ) {
        // Existing views are removed first, so a repeated call replaces the tags instead of
        // appending to them.
        chipGroup.removeAllViews()
        tags.forEach {
            // The chip takes its default look from the tagChipStyle theme attribute.
            val chip = Chip(
                chipGroup.context,
                null,
                R.attr.tagChipStyle,
            ).apply {
                isClickable = false
            }
            // recurring is fixed to false here, so the recurring icon only appears when bindChip
            // is called directly with the Resume style.
            bindChip(
                chip,
                it,
                style,
                recurring = false,
            )
            chipGroup.addView(chip)
        }
    }

    fun bindChip(
        chip: Chip,
        tag: Tag,
        style: Style,
        recurring: Boolean,
    ) {
        // Without a checked icon, a checked chip shows no check mark.
        chip.checkedIcon = null
        chip.text = tag.name
        // A key with no entry, for example "11", falls back to icon_button_color.
        val color = ContextCompat.getColor(chip.context, TAG_COLORS[tag.color] ?: R.color.icon_button_color)
        chip.chipBackgroundColor = ColorStateList.valueOf(color)

        when (style) {
            Style.Plain -> Unit

            // GlassCard replaces the tag color with a fixed glass background and a thin white
            // outline, so the tag's own color is not shown.
            Style.GlassCard -> {
                chip.chipBackgroundColor = ColorStateList.valueOf(
                    ContextCompat.getColor(chip.context, R.color.tag_glass_bg),
                )
                chip.chipStrokeWidth = UiUtils.dpToPx(chip.context.resources, 0.2f)
                chip.setChipStrokeColorResource(R.color.white)
            }

            // Resume keeps the tag color and shows a close icon. Clearing the tint keeps the
            // drawable's own colors.
            Style.Resume -> {
                chip.setCloseIconResource(R.drawable.ic_icon_remove_tagg)
                chip.closeIconTint = null
                chip.isCloseIconVisible = true
                if (recurring) {
                    chip.setChipIconResource(R.drawable.ic_tags_recurring)
                    chip.setChipIconTintResource(R.color.white)
                    chip.setIconStartPaddingResource(R.dimen.half_margin)
                }
            }

            Style.Filter -> {
                // Unchecked background: the tag color at alpha 41 of 255 (about 16%) composited
                // over background_color, which gives a faint tint of the tag color.
                val bgColor = ColorUtils.compositeColors(
                    ColorUtils.setAlphaComponent(
                        color,
                        41,
                    ),
                    ContextCompat.getColor(chip.context, R.color.background_color),
                )
                val textSelected = ContextCompat.getColor(chip.context, R.color.background_secondary)
                // Checked chips fill with the full tag color, non-checkable ones use
                // background_secondary, and every other state gets the faint tint.
                chip.chipBackgroundColor = ColorStateList(
                    STATE_COLORS,
                    intArrayOf(
                        color,
                        textSelected,
                        bgColor,
                    ),
                )
                val textColor = ContextCompat.getColor(chip.context, R.color.text_color_secondary)
                // Text colors mirror the background: checked keeps the chip's current text color,
                // non-checkable uses text_color_secondary, and unchecked uses the tag color.
                // currentTextColor is whatever text color the chip had before this call.
                val textColorList = ColorStateList(
                    STATE_COLORS,
                    intArrayOf(
                        chip.currentTextColor,
                        textColor,
                        color,
                    ),
                )
                chip.setTextColor(textColorList)
                chip.isCheckable = true
                chip.chipStartPadding = 0f
                chip.iconStartPadding = UiUtils.dpToPx(chip.context.resources, 8f)
                chip.setChipIconResource(R.drawable.ic_remove_add_tag_selector)
                // The icon uses the same state list as the text, so icon and text change color
                // together.
                chip.chipIconTint = textColorList
                // A ripple color of 0 is fully transparent, so touches show no ripple.
                chip.rippleColor = ColorStateList.valueOf(0)
                // Right-to-left layout puts the chip icon to the right of the text. The start
                // paddings below therefore act on the right side and the end paddings on the left.
                chip.layoutDirection = ViewCompat.LAYOUT_DIRECTION_RTL
                chip.closeIconEndPadding = 0f
                chip.closeIconStartPadding = 0f
                chip.textEndPadding = 0f
                chip.chipEndPadding = UiUtils.dpToPx(chip.context.resources, 16f)
            }
        }
    }

    enum class Style {
        /**
         * Plain keeps only the tag-colored background set at the top of bindChip.
         */
        Plain,
        Resume,
        Filter,
        GlassCard,
    }
}
