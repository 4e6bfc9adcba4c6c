/*
 * Mirrors Payment in a rawer form: the amount is a String, counterpart fields stand where Payment
 * has alias and name, and refunds nest as further responses. It extends Transaction, and its
 * timestamp carries the ZonedDateTimeInstant annotation.
 */
package se.valreria.business.repository.model

import org.threeten.bp.Instant

data class PaymentResponse(
        val amount: String,
        val birPaymentReference: String,
        val swishPaymentReference: String,
        val merchantOrderId: String?,
        val counterpartAlias: String,
        val counterpartName: String,
        val currency: String,
        val message: String?,
        val originalPaymentReference: String?,
        val paymentType: String,
        val tags: List<Any>,
        @ZonedDateTimeInstant val timestamp: Instant,
        val transactionType: String,
        val issuerName: String?,
        val refunds: List<PaymentResponse>?
) : Transaction()
