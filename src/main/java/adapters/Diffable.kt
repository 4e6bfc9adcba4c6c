package adapters

/**
 * An interface to items that are diffable
 */
interface Diffable<in T> {

    /**
     * Returns `true` if this item refers to the same object as the [other] item.
     *
     * @return `true` if this item is the same as the [other] item.
     */
    fun isSameItem(other: T): Boolean

    /**
     * Called to check whether two objects that are assumed to be [isSameItem] represent the same data.
     *
     * @return `true` if the contents of this item is the same as the [other] item.
     */
    fun hasSameContent(other: T): Boolean
}
