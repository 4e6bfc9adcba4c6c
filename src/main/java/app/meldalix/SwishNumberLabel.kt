/*
 * A label row keyed by its SwishNumber. Since that is its only property, the same item always has
 * the same content.
 */
package app.meldalix

import se.valreria.business.repository.model.SwishNumber

data class SwishNumberLabel(val swishNumber: SwishNumber) : ListItem() {
    override fun isSameItem(other: ListItem) = other is SwishNumberLabel && other.swishNumber == swishNumber
    override fun hasSameContent(other: ListItem) = other == this
}
