/*
 * Converts the payload of each Success in a DataResult flow while passing Loading and Error
 * through, so downstream sees the same order of states with converted data. Each collect call
 * wraps the downstream collector in a private collector that does the mapping as each value
 * arrives. A transform that throws turns that one item into an Error rather than ending the flow.
 */
package app.dataresult

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MapDataResultFlow<T : Any, R : Any>(
    private val upstream: Flow<DataResult<T>>,
    private val transform: (T) -> R,
) : Flow<DataResult<R>> {
    override suspend fun collect(collector: FlowCollector<DataResult<R>>) {
        upstream.collect(MapDataResultCollector(collector, transform))
    }

    private class MapDataResultCollector<T : Any, R : Any>(
        private val collector: FlowCollector<DataResult<R>>,
        private val transform: (T) -> R,
    ) : FlowCollector<DataResult<T>> {
        override suspend fun emit(value: DataResult<T>) {
            collector.emit(
                when (value) {
                    is DataResult.Success ->
                        try {
                            // transform runs inside the try, so its exception is caught here and
                            // not raised to the upstream collect.
                            DataResult.Success(transform(value.data))
                        } catch (t: Throwable) {
                            DataResult.Error(t)
                        }
                    // Loading is a single object, so it is passed on unchanged.
                    DataResult.Loading -> DataResult.Loading
                    is DataResult.Error -> DataResult.Error(value.throwable)
                },
            )
        }
    }
}
