package adapters

/**
 * A view holder that releases what it holds when the adapter recycles it.
 */
interface Recyclable {
    fun onRecycled()
}
