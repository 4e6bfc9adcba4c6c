/*
 * Refund request body. The amount is a decimal string such as "12.50".
 */
package se.valreria.business.refunds.create.service

data class CreateRefundBody(
        val amount: String,
        val originalPaymentReference: String,
        val message: String,
        )
