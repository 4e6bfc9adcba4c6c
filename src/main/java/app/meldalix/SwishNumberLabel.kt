package app.meldalix

import se.valreria.business.repository.model.SwishNumber

/**
 * Matching by swishNumber, its only field, means "same item" implies "same contents".
 */
data class SwishNumberLabel(val swishNumber: SwishNumber) : ListItem() {
    override fun areItemsTheSame(other: Any) = other is SwishNumberLabel && other.swishNumber == swishNumber
    override fun areContentsTheSame(other: Any) = (other as ListItem) == this
}
