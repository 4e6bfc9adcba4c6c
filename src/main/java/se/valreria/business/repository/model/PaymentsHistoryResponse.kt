/*
 * Bundles payment entries, string-keyed summaries and an optional nextPageStart marker.
 */
package se.valreria.business.repository.model

data class PaymentsHistoryResponse(
        val summary: Map<String, SummaryResponse>,
        val payments: List<PaymentResponse>,
        val nextPageStart: String?
)
