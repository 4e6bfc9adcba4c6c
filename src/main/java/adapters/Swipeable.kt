package adapters

/**
 * An interface used to mark [RecyclerView.ViewHolder]s as swipeable.
 */
interface Swipeable {
    /**
     * Defines whether the item represented by this view holder is swipeable
     */
    fun isSwipeable(): Boolean
}
