/*
 * Row model for one stored shift; rows match by shiftId, and their content is unchanged only when
 * all six fields, dataItem included, are equal.
 */
package di.provider

import seller.model.SellerSaleShift

data class TorraLorItem(
    val shiftId: String,
    val shiftName: String,
    val validity: String,
    val hasExpired: Boolean,
    val isActive: Boolean,
    val dataItem: SellerSaleShift,
) : ListItem() {
    override fun isSameItem(other: ListItem): Boolean {
        return other is TorraLorItem && other.shiftId == shiftId
    }

    override fun hasSameContent(other: ListItem): Boolean {
        return other == this
    }

}
