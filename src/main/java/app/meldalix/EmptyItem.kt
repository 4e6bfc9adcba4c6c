package app.meldalix

/**
 * A singleton, so every EmptyItem is the same list item.
 */
object EmptyItem: ListItem() {
    override fun areItemsTheSame(other: Any): Boolean {
        return other is EmptyItem
    }

    override fun areContentsTheSame(other: Any): Boolean {
        return (other as ListItem) == this
    }
}
