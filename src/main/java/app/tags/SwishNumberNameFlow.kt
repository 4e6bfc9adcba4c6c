/*
 * Turns each Swish number from the upstream flow into a display string, wrapping the downstream
 * collector so the mapping runs once per emission.
 */
package app.tags

import app.zalmenex.util.formatSwishNumber
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import se.valreria.business.repository.model.SwishNumber

class SwishNumberNameFlow(private val upstream: Flow<SwishNumber>) : Flow<String> {
    private class SwishNumberNameCollector(private val downstream: FlowCollector<String>) :
        FlowCollector<SwishNumber> {
        override suspend fun emit(value: SwishNumber) {
            // An empty name falls back to formatSwishNumber, called only in that case; a name of
            // only spaces is not empty and is kept.
            downstream.emit(value.name.ifEmpty(value::formatSwishNumber))
        }
    }

    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(SwishNumberNameCollector(collector))
    }
}
