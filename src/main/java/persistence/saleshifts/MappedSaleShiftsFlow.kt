/*
 * Wraps a flow of stored shift entities and re-emits each list converted to seller sale shifts,
 * keeping upstream order and timing.
 */
package persistence.saleshifts

import app.database.TorraLorEntity
import app.settings.toSeller
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import seller.model.SellerSaleShift

class MappedSaleShiftsFlow(
    private val upstream: Flow<List<TorraLorEntity>>
) : Flow<List<SellerSaleShift>> {
    override suspend fun collect(collector: FlowCollector<List<SellerSaleShift>>) {
        // Each upstream list is converted in the collector's coroutine, once per emission, and
        // nothing is cached between emissions.
        upstream.collect { entities ->
            collector.emit(entities.map { it.toSeller() })
        }
    }
}
