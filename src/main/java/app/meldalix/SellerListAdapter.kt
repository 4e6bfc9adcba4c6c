/*
 * Turns one TorraLor shift into a RecyclerView list. ListState.fillItems builds a flat list of
 * ListItem rows, getItemViewType maps each row to a type constant, createHolder builds the
 * matching holder and onBindViewHolder fills it. The ListState fields shift, shiftLink,
 * hideSellers and sellersCollapsed must be set before refresh is called, because fillItems reads
 * all of them; shiftLink is lateinit and throws if it is read before it is set. One click listener
 * handles taps on two holder kinds: it either switches between the short and the full seller list
 * or reports the tapped Seller to the SellerSelectListener.
 */
package app.meldalix

import adapters.DataSourceAdapter
import adapters.DiffableListAdapter
import adapters.ViewHolderAction
import android.content.Context
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.zalmenex.util.formatRange
import se.valreria.business.R
import se.valreria.business.common.ui.views.SwishNumberSubtitle
import se.valreria.business.repository.model.TorraLor
import se.valreria.business.repository.model.Seller
import org.threeten.bp.Instant

class SellerListAdapter(context: Context, private val sellerListener: SellerSelectListener) : DataSourceAdapter<SellerListAdapter.ListState, RecyclerView.ViewHolder>(context, ListState()) {

    init {
        // Every tapped holder is cast to ListItemViewHolder, and only the two branches below
        // react; any other holder is ignored.
        clickListeners[RecyclerView.NO_ID.toInt()] = object : ViewHolderAction<RecyclerView.ViewHolder> { override fun accept(holder: RecyclerView.ViewHolder) {
            when (val item = holder as ListItemViewHolder) {
                is ShowAllSellersViewHolder -> {
                    with(dataSource) {
                        // Inverting the flag swaps between six sellers plus a show-all row and the
                        // full list. Refresh is then asked to rebuild the rows with the new value.
                        sellersCollapsed = !sellersCollapsed
                        refresh(context, true)
                    }
                }
                is SellerItemViewHolder -> {
                    // The Seller is found by the id the holder stored at bind time. If no shift is
                    // set or no seller matches, NoSuchElementException is thrown and the listener
                    // is never called.
                    val shift = dataSource.shift
                    sellerListener.onSellerSelected(
                        shift?.sellers?.asSequence()
                                ?.find { it.id == item.sellerId }
                                ?: throw NoSuchElementException("No seller with id = ${item.sellerId}")
                    )
                }
                else -> {}
            }
        } }
    }

    override fun getItemViewType(position: Int): Int {
        val item = dataSource.items[position]
        // Used as a return value, this when has to be exhaustive over the sealed ListItem types,
        // so a new row type will not compile until it gets a constant here.
        return when (item) {
            is ShiftItem -> TYPE_SHIFT
            EmptyItem -> TYPE_EMPTY
            is ShiftSellerItem -> TYPE_SELLER
            is NoSellersItem -> TYPE_NO_SELLERS
            is ShowAllSellersItem -> TYPE_SHOW_ALL_SELLERS
            is SwishNumberLabel -> TYPE_SWISH_NUMBER
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The row at the same position decides which holder cast below is valid; createHolder
        // pairs each type constant with that holder class.
        val holder = holder as ListItemViewHolder
        val item = dataSource.items[position]

        when (item) {
            is ShiftItem -> {
                holder as ShiftDetailsViewHolder
                with(holder.binding) {
                    title.text = item.name
                    subtitle.text = formatRange(
                        from = item.validFrom,
                        to = item.validTo
                    )
                    qrCode.dataWithSourceParameter = item.link
                    // The check uses the clock at bind time, so a shift that expires while its row
                    // is on screen keeps its QR code until the row is bound again.
                    val isShiftExpired = item.validTo.isBefore(Instant.now())
                    qrCode.isVisible = !isShiftExpired
                    shiftInfoText.isVisible = !isShiftExpired
                    shiftExpiredInfo.isVisible = isShiftExpired
                }
            }
            is ShiftSellerItem -> {
                holder as SellerItemViewHolder
                with(holder.binding) {
                    info.text = item.name
                    // Stored on the holder so the click listener can map a tap back to a Seller.
                    holder.sellerId = item.id

                    activeIndicator.isVisible = item.isActive

                    // Shared devices get a fixed device icon instead of the icon derived from the
                    // name.
                    if (item.isSharedDevice) {
                        icon.setImageResource(R.drawable.ic_device_dark)
                    } else {
                        icon.setFromName(item.name)
                    }
                }
                holder.itemView.apply {
                    // 1 = first, 2 = middle, 3 = last, 4 = only seller in the list
                    val backgroundId = when (item.listPosition) {
                        1 -> R.drawable.bg_seller_first
                        2 -> R.drawable.bg_seller_middle
                        3 -> R.drawable.bg_seller_last
                        4 -> R.drawable.bg_seller_single
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // Any listPosition outside 1 to 4 throws NoWhenBranchMatchedException before a
                    // background is set.
                    setBackgroundResource(backgroundId)
                }
                // Only first and middle rows get a divider. For example, three sellers get
                // positions 1, 2 and 3, so dividers appear under the first two rows only.
                holder.binding.divider.isVisible = item.listPosition == 1 || item.listPosition == 2
            }
            is ShowAllSellersItem -> {
                holder as ShowAllSellersViewHolder
                // The label shows the total seller count, so nine sellers read as nine even though
                // only six rows are listed.
                holder.binding.titleText.text = holder.itemView.context.getString(R.string.action_show_all_sellers, item.count)
            }
            is SwishNumberLabel -> {
                holder as SwishNumberLabelViewHolder
                // The container is cast to SwishNumberSubtitle, so that holder's layout must use
                // that view class.
                with(holder.binding.container as SwishNumberSubtitle) {
                    showSwishNumberModel(item.swishNumber)
                    setBadgeBackgroundColor(R.color.white)
                }
            }
            // These rows have fixed layouts and nothing to bind.
            EmptyItem -> {}
            NoSellersItem -> {}
        }
    }

    override fun createHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        TYPE_SHIFT -> ShiftDetailsViewHolder(parent)
        TYPE_SELLER -> SellerItemViewHolder(parent)
        TYPE_SHOW_ALL_SELLERS -> ShowAllSellersViewHolder(parent)
        TYPE_SWISH_NUMBER -> SwishNumberLabelViewHolder(parent)
        // The EmptyItem row is drawn as the header above the seller section.
        TYPE_EMPTY -> ShiftSellersHeaderViewHolder(parent)
        TYPE_NO_SELLERS -> NoSellersViewHolder(parent)
        else -> throw IllegalArgumentException("Unknown viewType $viewType")
    }

    class ListState : DiffableListAdapter<ListItem>() {
        /**
         * While this is null, fillItems adds no rows at all.
         */
        var shift: TorraLor? = null
        /**
         * Must be assigned before the first refresh with a non-null shift, or fillItems throws.
         */
        lateinit var shiftLink: String
        /**
         * When true, the header and every seller row are left out, and only the label and shift
         * rows remain.
         */
        var hideSellers: Boolean = false
        /**
         * False means a list of more than six sellers is cut to six; true shows every seller.
         */
        var sellersCollapsed: Boolean = false

        override fun fillItems(context: Context, list: ArrayList<ListItem>) {
            // With no shift, the list is left as it was passed in.
            val shift = this.shift ?: return

            // The label row comes first, but only for commerce or payout numbers or for numbers
            // with a non-blank name.
            if (shift.swishNumber.isCommerceOrPayout() || !shift.swishNumber.name.isBlank()) {
                list += SwishNumberLabel(
                    swishNumber = shift.swishNumber
                )
            }

            list += ShiftItem(
                id = shift.id,
                name = shift.name,
                link = shiftLink,
                validFrom = shift.validFrom,
                validTo = shift.validTo
            )

            if (!hideSellers) {
                list += EmptyItem

                // Active sellers sort first, because false orders before true, then by name. For
                // example, inactive Ada, active Bo and active Al become Al, Bo, Ada.
                val sortedSellers = shift.sellers.sortedWith(compareBy<Seller>({ !it.active }, { it.name }))
                // With eight sellers and the flag false, this gives six rows at positions 1, 2, 2,
                // 2, 2, 2 and then ShowAllSellersItem(8). No row gets position 3 here, so the
                // show-all row closes the group.
                list += if (!sellersCollapsed && sortedSellers.size > 6) {
                    sortedSellers
                            .take(6)
                            .mapIndexed { index, it ->
                                val position = if (index == 0) 1 else 2
                                ShiftSellerItem(it.id, it.name, it.active, it.isSharedDevice, position)
                            } + ShowAllSellersItem(shift.sellers.size)
                } else if (shift.sellers.isEmpty()) {
                    // Exactly six sellers never reach this branch; they fall through to the full
                    // list below.
                    listOf(NoSellersItem)
                } else {
                    sortedSellers.mapIndexed { index, it ->
                        val position = when {
                            sortedSellers.size == 1 -> 4
                            index == 0 -> 1
                            index == sortedSellers.lastIndex -> 3
                            else -> 2
                        }
                        ShiftSellerItem(it.id, it.name, it.active, it.isSharedDevice, position)
                    }
                }
            }
        }
    }

    private companion object {
        /**
         * The values only need to be distinct. getItemViewType returns them and createHolder
         * switches on them.
         */
        const val TYPE_SHIFT = 1
        const val TYPE_EMPTY = 2
        const val TYPE_SELLER = 3
        const val TYPE_NO_SELLERS = 4
        const val TYPE_SHOW_ALL_SELLERS = 5
        const val TYPE_SWISH_NUMBER = 6
    }
}
