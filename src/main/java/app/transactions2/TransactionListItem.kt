/*
 * Defines the rows of the transaction list: one row per payment, keyed by its reference, and one
 * summary row per date, keyed by its ISO date string. The diff checks treat two rows as the same
 * item when they have the same row kind and key, and as having the same content when the data
 * classes are equal.
 */
package app.transactions2

import adapters.Diffable
import org.threeten.bp.LocalDate
import se.valreria.business.repository.model.Payment

sealed class TransactionListItem(val key: String) : Diffable<TransactionListItem> {
    data class Transaction(val payment: Payment) : TransactionListItem(payment.reference) {
        override fun hasSameContent(other: TransactionListItem) =
            other == this

        override fun isSameItem(other: TransactionListItem) =
            other is Transaction && other.key == key
    }

    data class DateSummary(val date: LocalDate, val count: Int, val amount: String, val isFirstOfMonth: Boolean)
        : TransactionListItem(date.toString()) {

        override fun hasSameContent(other: TransactionListItem) =
            other == this

        override fun isSameItem(other: TransactionListItem) =
            other is DateSummary && other.key == key
    }
}
