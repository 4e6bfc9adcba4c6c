/*
 * Wraps a flow of DataResult values and re-emits only the unwrapped data of each Success, dropping
 * Error and Loading. Every collect call collects upstream again through a new filtering collector.
 */
package app.dataresult

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilterSuccessFlow(
    private val upstream: Flow<DataResult<Any>>,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(FilterSuccessCollector(collector))
    }

    private class FilterSuccessCollector(
        private val collector: FlowCollector<Any?>,
    ) : FlowCollector<DataResult<Any>> {
        override suspend fun emit(value: DataResult<Any>) {
            // data() is null for Error and Loading, so let skips them and nothing is emitted.
            value.data()?.let { collector.emit(it) }
        }
    }
}
