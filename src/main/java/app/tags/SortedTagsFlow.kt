/*
 * Re-emits each tag list from the upstream flow sorted by color, wrapping the downstream collector
 * so sorting runs once per emission.
 */
package app.tags

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import se.valreria.business.repository.model.Tag

class SortedTagsFlow(private val upstream: Flow<List<Tag>>) : Flow<List<Tag>> {

    private class SortedTagsCollector(private val downstream: FlowCollector<List<Tag>>
    ) : FlowCollector<List<Tag>> {
        override suspend fun emit(value: List<Tag>) {
            // sortedWith is stable, so tags with equal colors keep their upstream order.
            downstream.emit(value.sortedWith(TagColorComparator()))
        }
    }

    override suspend fun collect(collector: FlowCollector<List<Tag>>) {
        upstream.collect(SortedTagsCollector(collector))
    }
}
