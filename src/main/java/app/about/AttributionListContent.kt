/*
 * Fills a lazy list with one attribution card per entry, in list order.
 */
package app.about

import androidx.compose.foundation.lazy.LazyListScope
import licenses.Attribution

class AttributionListContent(private val attributions : List<Attribution>) : (LazyListScope) -> Unit {
    override fun invoke(receiver: LazyListScope) {
        val list = attributions
        // The null second argument is the key factory, so items are keyed by position; the mapper
        // fills the content-type slot and returns null for every index.
        receiver.items(list.size, null, IndexedItemMapper(NullKeyFunction, list)) { index ->
            val attribution = list[index]
            AttributionItem(attribution = attribution)
        }
    }
}
