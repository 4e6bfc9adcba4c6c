package repository

import kotlinx.coroutines.flow.SharedFlow
import se.valreria.business.repository.model.Payment

interface PaymentRepository {
    fun observePayments(): SharedFlow<List<Payment>>
    /**
     * A lookup needs both a Swish number and a payment reference; null when it is not found.
     */
    suspend fun getPayment(number: String, reference: String): Payment?
}
