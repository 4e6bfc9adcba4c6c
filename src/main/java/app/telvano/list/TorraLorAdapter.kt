/*
 * Shows a list of shift rows grouped under Swish number headers. getItemViewType maps each item's
 * class to a view type, createHolder builds the matching holder, and onBindViewHolder casts the
 * holder back by item class, so these mappings must stay in step. Items come from the
 * DiffableItemAdapter base, and shiftsById is kept alongside them so that click handling can
 * resolve a row's id to its TorraLor.
 */
package app.telvano.list

import adapters.DiffableItemAdapter
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import app.zalmenex.util.formatSwishNumber
import se.valreria.business.R
import se.valreria.business.repository.model.TorraLor

internal class TorraLorAdapter(
    context: Context
) : DiffableItemAdapter<TorraLorListItem, BaseViewHolder>(context) {

    /**
     * One color span is built here and handed to every shift holder, instead of each row building
     * its own.
     */
    private val redSpan = ForegroundColorSpan(context.getColor(R.color.red500))
    /**
     * Read by ShiftClickListener with a holder's shiftId; an id that is missing here makes the
     * click do nothing.
     */
    val shiftsById = mutableMapOf<String, TorraLor>()

    override fun getItemViewType(position: Int) = when (items[position]) {
        is TorraLorItem -> TYPE_SHIFT
        is SwishNumberHeaderItem -> TYPE_HEADER
    }

    override fun createHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_SHIFT -> TorraLorViewHolder(parent, redSpan)
            TYPE_HEADER -> ShiftGroupHeaderHolder(parent)
            else -> throw IllegalArgumentException("Unknown viewType $viewType")
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (val item = items[position]) {
            is TorraLorItem -> (holder as TorraLorViewHolder).apply {
                shiftId = item.id
                organizationId = item.organizationId
                binding.shiftName.text = item.name

                if (item.hasExpired) {
                    val input = itemView.context.getString(R.string.expired_validity, item.validity)
                    val expiredString = SpannableString(input).apply {
                        // Only the text before the first "•" turns red, so the formatted
                        // expired_validity string needs to contain that character.
                        setSpan(redTextSpan, 0, indexOf("•"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    binding.shiftValidity.text = expiredString
                } else {
                    binding.shiftValidity.text = item.validity
                }

                // An active count of zero hides the highlight and uses a non-plural string that
                // shows only the seller count.
                if (item.activeCount > 0) {
                    binding.highlightedInfo.visibility = View.VISIBLE
                    // The plural form is picked by activeCount. For example, 2 active out of 5
                    // sellers uses the form for 2, formatted with 2 and 5.
                    binding.shiftInfo.text = itemView.context.resources.getQuantityString(R.plurals.sales_shift_num_sellers_info_active, item.activeCount, item.activeCount, item.sellerCount)
                } else {
                    binding.highlightedInfo.visibility = View.GONE
                    binding.shiftInfo.text = itemView.context.getString(R.string.sales_shift_num_sellers_info_no_active, item.sellerCount)
                }
            }

            is SwishNumberHeaderItem -> (holder as ShiftGroupHeaderHolder).apply {
                with(item) {
                    // A blank name falls back to the formatted Swish number.
                    binding.name.text = swishNumber.name.ifBlank { swishNumber.formatSwishNumber() }
                    // For example, an itemCount of 3 is shown as "(3)".
                    binding.itemCount.text = buildString {
                        append('(').append(itemCount).append(')')
                    }
                    binding.swishNumber.setBadgeBackgroundColor(R.color.white)
                    binding.swishNumber.showSwishNumberModel(swishNumber)
                }
            }
        }
    }

    private companion object {
        const val TYPE_SHIFT = 1
        const val TYPE_HEADER = 2
    }
}
