package app.meldalix

/**
 * There is at most one such row. A new count only changes its contents.
 */
data class ShowAllSellersItem(val count: Int) : ListItem() {
    override fun areItemsTheSame(other: Any) = other is ShowAllSellersItem
    override fun areContentsTheSame(other: Any) = (other as ListItem) == this
}
