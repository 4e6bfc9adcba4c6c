/*
 * A shift row for the list. Diffing treats rows with an equal id as the same item and redraws them
 * when any field differs.
 */
package app.telvano.list

internal data class TorraLorItem(
    val id: String,
    val organizationId: String,
    val name: String,
    val validity: String,
    val hasExpired: Boolean,
    val sellerCount: Int,
    val activeCount: Int,
) : TorraLorListItem() {
    override fun isSameItem(other: TorraLorListItem) = other is TorraLorItem && other.id == id
    override fun hasSameContent(other: TorraLorListItem) = other == this
}
