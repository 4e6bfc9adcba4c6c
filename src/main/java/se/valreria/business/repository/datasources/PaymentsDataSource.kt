package se.valreria.business.repository.datasources

import se.valreria.business.repository.model.PaymentResponse
import se.valreria.business.repository.model.PaymentsHistoryResponse

internal interface PaymentsDataSource {
    /**
     * Unlike getPayments, these two lookups can return null, and callers must handle that.
     */
    suspend fun getPayment(paymentUuid: String, accountToken: String): PaymentResponse?

    suspend fun getPaymentsHistory(
        from: String,
        to: String,
        query: String,
        pageSize: Int,
        direction: String,
    ): PaymentsHistoryResponse?

    suspend fun getPayments(from: String, to: String, refresh: Boolean): List<PaymentResponse>
}
