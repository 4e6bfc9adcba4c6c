package app.meldalix

/**
 * There is only one instance, so being this object means both the same item and the same content.
 */
object NoSellersItem : ListItem() {
    override fun areItemsTheSame(other: ListItem) = other is NoSellersItem
    override fun areContentsTheSame(other: ListItem) = other == this
}
