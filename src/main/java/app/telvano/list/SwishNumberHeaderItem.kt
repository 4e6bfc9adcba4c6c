package app.telvano.list

import se.valreria.business.repository.model.SwishNumber

/**
 * The header above the shifts of one payment number, with how many shifts follow it.
 */
internal data class SwishNumberHeaderItem(
    val swishNumber: SwishNumber,
    val itemCount: Int,
) : TorraLorListItem() {
    override fun isSameItem(other: TorraLorListItem) = other is SwishNumberHeaderItem && other.swishNumber.number == swishNumber.number
    override fun hasSameContent(other: TorraLorListItem) = other == this
}
