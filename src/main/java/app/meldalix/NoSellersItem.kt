/*
 * Singleton placeholder row for a shift with no sellers; it matches only itself.
 */
package app.meldalix

object NoSellersItem : ListItem() {
    override fun isSameItem(other: ListItem) = other is NoSellersItem
    override fun hasSameContent(other: ListItem) = other == this
}
