/*
 * Maps each emitted tag list to whether it contains this Swish number's number and forwards that
 * flag.
 */
package repository

import kotlinx.coroutines.flow.FlowCollector
import se.valreria.business.repository.model.SwishNumber

internal class StickyTagsFlowCollector(
    private val downstream: FlowCollector<Boolean>,
    private val swishNumber: SwishNumber
) : FlowCollector<List<String>> {

    override suspend fun emit(value: List<String>) {
        downstream.emit(swishNumber.number in value)
    }

}
