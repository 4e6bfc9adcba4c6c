/*
 * Totals of transactions and refunds, with counts held as integers and sums as strings.
 */
package se.valreria.business.repository.model

data class SummaryResponse(
    val count: Int,
    val sum: String,
    val refundCount: Int,
    val refundSum: String
)
