/*
 * A singleton list entry that matches only itself, as item and content.
 */
package app.meldalix

object EmptyItem: ListItem() {
    override fun isSameItem(other: ListItem): Boolean {
        return other is EmptyItem
    }

    override fun hasSameContent(other: ListItem): Boolean {
        return other == this
    }
}
