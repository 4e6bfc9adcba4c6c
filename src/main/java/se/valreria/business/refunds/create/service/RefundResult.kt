/*
 * Outcome of one refund status poll: paid with the server reply, still pending, or cancelled with
 * error code BANKIDCL.
 */
package se.valreria.business.refunds.create.service

sealed class RefundResult {
    data class RefundSuccess(val response: CheckRefundStatusResponse) : RefundResult()
    object Pending : RefundResult()
    object BankIdCancelled : RefundResult()
}
