/*
 * Maps each tag list emitted upstream to the list of its colors, in the same order, emitting once
 * per upstream emission.
 */
package app.tags.create

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import se.valreria.business.repository.model.Tag

class TagColorsFlow(private val upstream: Flow<List<Tag>>) : Flow<List<String>> {
	override suspend fun collect(collector: FlowCollector<List<String>>) {
		upstream.collect { tags ->
			collector.emit(tags.map { it.color })
		}
	}
}
