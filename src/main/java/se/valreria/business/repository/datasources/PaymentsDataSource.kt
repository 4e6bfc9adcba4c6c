package se.valreria.business.repository.datasources

import se.valreria.business.repository.model.PaymentResponse
import se.valreria.business.repository.model.PaymentsHistoryResponse

interface PaymentsDataSource {
    /**
     * Unlike the other two, this lookup can return null, and callers must handle that.
     */
    suspend fun fetchPayment(swishNumber: String, swishPaymentReference: String): PaymentResponse?

    suspend fun fetchPaymentsHistory(
        swishNumber: String,
        dateFrom: String,
        dateTo: String,
        limit: Int,
        timestampLt: String?,
    ): PaymentsHistoryResponse

    suspend fun fetchDailyPayments(swishNumber: String, timezone: String, longPoll: Boolean): List<PaymentResponse>
}
