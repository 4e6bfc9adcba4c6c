/*
 * Shows stored sale shifts as header rows and shift rows, and lets only shift rows be swiped.
 * getItemViewType maps each ListItem subtype to a view type, createHolder builds the matching
 * holder, and onBindViewHolder fills it. While binding, it stores the shift on the holder so
 * getDataItem can hand it back later. Every shift holder gets the same red span, created once from
 * the context.
 */
package di.provider

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import adapters.DiffableItemAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.ui.common.SwipeFilter
import se.valreria.business.R
import seller.model.SellerSaleShift

class StoredShiftListAdapter(context: Context) : DiffableItemAdapter<ListItem, ShiftViewHolder>(context),
    SwipeFilter {

    /**
     * This one span instance is passed to every TorraLorViewHolder and applied to each warning
     * text.
     */
    private val redSpan = ForegroundColorSpan(
        context.getColor(R.color.red500),
    )

    /**
     * Works only for bound shift holders: a header holder, or a shift holder whose shiftData is
     * still null, raises NoSuchElementException.
     */
    fun getDataItem(holder: ViewHolder): SellerSaleShift {
        return (holder as? TorraLorViewHolder)?.shiftData
            ?: throw NoSuchElementException("ViewHolder does not have corresponding data item")
    }

    /**
     * Swipeability comes from the view type alone, so header rows can never be swiped.
     */
    override fun canSwipe(holder: ViewHolder): Boolean {
        return holder.itemViewType == VIEW_TYPE_ITEM
    }

    /**
     * Headers give null; shift rows give their whole root view.
     */
    override fun getItemView(holder: ShiftViewHolder): View? {
        return when (holder) {
            is HeaderViewHolder -> null
            is TorraLorViewHolder -> holder.itemView
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is HeaderItem -> VIEW_TYPE_HEADER
            is TorraLorItem -> VIEW_TYPE_ITEM
        }
    }

    /**
     * Any other view type fails with IllegalStateException through error.
     */
    override fun createHolder(parent: ViewGroup, viewType: Int): ShiftViewHolder {
        val itemViewHolder = when (viewType) {
            VIEW_TYPE_HEADER -> HeaderViewHolder(parent)
            VIEW_TYPE_ITEM -> TorraLorViewHolder(parent, redSpan)
            else -> error("Unknown viewType: $viewType")
        }
        return itemViewHolder
    }

    override fun onBindViewHolder(holder: ShiftViewHolder, position: Int) {
        val holderItem = holder
        val dataItem = items[position]
        when (holderItem) {
            is HeaderViewHolder -> {
                // The cast relies on getItemViewType having paired this holder type with a
                // HeaderItem at the same position.
                val swishHeader = dataItem as HeaderItem
                holderItem.headerBinding.run {
                    name.text = swishHeader.name
                    // The count is shown in parentheses, e.g. 5 becomes (5).
                    itemCount.text = "(${swishHeader.itemCount})"
                    swishNumber.setBadgeBackgroundColor(R.color.white)
                    // The last argument is true only when the number differs from the display
                    // name.
                    swishNumber.showSwishNumber(
                        swishHeader.swishNumber,
                        swishHeader.numberType,
                        swishHeader.swishNumber != swishHeader.name,
                    )
                }
            }

            is TorraLorViewHolder -> {
                val salesItem = dataItem as TorraLorItem
                // Kept on the holder so getDataItem can return the shift behind this row.
                holderItem.shiftData = salesItem.dataItem

                holderItem.salesBinding.title.text = salesItem.shiftName
                // Expired is tested first, so a shift that is both expired and inactive shows the
                // expired message.
                when {
                    salesItem.hasExpired -> {
                        val expiredText = holderItem.itemView.context.getString(R.string.expired_validity, salesItem.validity)
                        val messageSpan = SpannableString(
                            expiredText
                        )

                        val colorSpan =
                            holderItem.redTextSpan
                        // Only the text before the first bullet is red: with the bullet at index
                        // 8, characters 0 to 7 are colored. The formatted string must contain a
                        // bullet, since indexOf gives -1 otherwise and setSpan rejects an end
                        // before its start.
                        messageSpan.setSpan(
                            colorSpan,
                            0,
                            messageSpan.indexOf("•"),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        holderItem.salesBinding.subtitle.text =
                            messageSpan
                    }

                    !salesItem.isActive -> {
                        val expiredText = holderItem.itemView.context.getString(R.string.COMPANY_SALE_SHIFT_REMOVED)
                        val messageSpan = SpannableString(
                            expiredText
                        )

                        val colorSpan =
                            holderItem.redTextSpan
                        // The whole removed message is colored red.
                        messageSpan.setSpan(
                            colorSpan,
                            0,
                            messageSpan.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        holderItem.salesBinding.subtitle.text =
                            messageSpan
                    }

                    else -> {
                        // Active, unexpired shifts show the plain validity text with no span.
                        holderItem.salesBinding.subtitle.text =
                            salesItem.validity
                    }
                }
            }
        }
    }

    private companion object {
        private const val VIEW_TYPE_HEADER = 1
        private const val VIEW_TYPE_ITEM = 2
    }
}
