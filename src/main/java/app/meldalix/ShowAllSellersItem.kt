/*
 * Any two of these are the same item; content differs when count changes.
 */
package app.meldalix

data class ShowAllSellersItem(val count: Int) : ListItem() {
    override fun isSameItem(other: ListItem) = other is ShowAllSellersItem
    override fun hasSameContent(other: ListItem) = other == this
}
