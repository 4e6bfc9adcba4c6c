/*
 * Turns a flow of payment lists into a flow of single payments by passing each upstream list to a
 * private collector that looks only at the list's first element. The collector compares that
 * payment's reference with the one stored on the view model. It emits downstream only when the
 * reference changes, and it keeps the stored value current.
 */
package app.di

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import se.valreria.business.MainViewModel
import se.valreria.business.repository.model.Payment

class MappedPaymentFlow(
    private val upstream: Flow<List<Payment>>,
    private val model: MainViewModel
) : Flow<Payment> {

    override suspend fun collect(collector: FlowCollector<Payment>) {
        upstream.collect(PaymentCollector(collector, model))
    }

    private class PaymentCollector(
        private val downstream: FlowCollector<Payment>,
        private val model: MainViewModel
    ) : FlowCollector<List<Payment>> {
        // The first payment seen only records its reference; later ones are emitted when the reference changes.
        override suspend fun emit(value: List<Payment>) {
            // An empty list gives null here, so nothing is emitted.
            var first = value.firstOrNull()
            if (first != null) {
                val currentRef = model.currentUserName
                if (currentRef == null) {
                    model.currentUserName = first.reference
                    first = null
                } else if (currentRef != first.reference) {
                    model.currentUserName = first.reference
                } else {
                    first = null
                }
            }
            if (first != null) {
                downstream.emit(first)
            }
        }
    }

}
