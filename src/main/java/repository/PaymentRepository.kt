package repository

import kf.w0_2
import se.valreria.business.repository.model.Payment

interface PaymentRepository {
    fun observePayments(): w0_2<List<Payment>>
    /**
     * A lookup needs both a token and a payment reference.
     */
    suspend fun findPayment(token: String, paymentReference: String): Payment
}
