/*
 * Turns a per-item function into an index-based one by looking each index up in the list first.
 */
package app.about

class IndexedItemMapper(private val block: (Any) -> Any?, private val items : List<Any>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = block(items[index])
}
