/*
 * Refund creation reply. CreateRefundUseCase reads only autoStartToken.
 */
package se.valreria.business.refunds.create.service

data class CreateRefundResponse(
        val orderRef: String,
        val autoStartToken: String,
        val errorMessage: String?,
)
