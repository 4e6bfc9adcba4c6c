/*
 * A list entry for one shift. Rows match by id, and content matches only when all five properties
 * are equal.
 */
package app.meldalix

import org.threeten.bp.Instant

data class ShiftItem(val id: String, val name: String, val link: String?, val validFrom: Instant, val validTo: Instant) : ListItem() {
    override fun isSameItem(other: ListItem): Boolean {
        return other is ShiftItem && other.id == id
    }

    override fun hasSameContent(other: ListItem): Boolean {
        return other == this
    }
}
