/*
 * Status poll reply that CreateRefundUseCase maps to a RefundResult.
 */
package se.valreria.business.refunds.create.service

data class CheckRefundStatusResponse(
        val refundUuid: String?,
        val status: String,
        val errorMessage: String?,
        val errorCode: String?,
        )
