/*
 * A seller row in a shift. Rows match by id, and a change to any field, listPosition included,
 * makes the content differ.
 */
package app.meldalix

data class ShiftSellerItem(val id: String, val name: String, val isActive: Boolean, val isSharedDevice: Boolean, val listPosition: Int) : ListItem() {
    override fun isSameItem(other: ListItem): Boolean {
        return other is ShiftSellerItem && other.id == id
    }

    override fun hasSameContent(other: ListItem): Boolean {
        return other == this
    }
}
