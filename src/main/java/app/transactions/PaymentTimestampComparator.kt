/*
 * Sorts payments by timestamp seconds in reverse order, so payments within the same second compare
 * as equal.
 */
package app.transactions

import se.valreria.business.repository.model.Payment

// Newest payments first.
class PaymentTimestampComparator : Comparator<Payment> {
    override fun compare(o1: Payment, o2: Payment): Int {
        return compareValues(o2.timestamp.epochSecond, o1.timestamp.epochSecond)
    }
}
