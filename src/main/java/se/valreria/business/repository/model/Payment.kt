/*
 * Holds one payment with its refunds nested as further payments, and derives the sign, type flags
 * and refund totals from the stored fields. Being Parcelable, it can be passed between Android
 * components. The derived values are marked to stay out of the parcel and are recomputed after
 * unparcelling.
 */
package se.valreria.business.repository.model

import android.os.Parcelable

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

import org.threeten.bp.Instant

@Parcelize
data class Payment(
        val reference: String,
        val swishPaymentReference: String,
        val alias: String,
        val name: String,
        val amount: Int,
        val currency: String,
        val message: String,
        val paymentDirection: PaymentDirection,
        val paymentType: String,
        val timestamp: Instant,
        val originalPaymentReference: String?,
        val merchantOrderId: String?,
        val issuerName: String?,
        val refunds: List<Payment>?) : Parcelable {

    @IgnoredOnParcel
    val totalRefundedAmount by lazy {
        // Sums the refund amounts once, on first access, and treats a null list as 0, e.g. refunds
        // of 30 and 20 give 50.
        refunds?.sumOf(Payment::amount) ?: 0
    }
    @IgnoredOnParcel
    val signedAmount
        get() = if (isOutgoing) -amount else amount
    @IgnoredOnParcel
    val isCommerce
        get() = paymentType == TYPE_COMMERCE
    @IgnoredOnParcel
    val isRefund
        get() = paymentType == TYPE_REFUND
    @IgnoredOnParcel
    val isOutgoing
        get() = paymentDirection == PaymentDirection.OUTGOING
    /**
     * True once refunds reach the amount, e.g. 50 refunded of 50.
     */
    @IgnoredOnParcel
    val isFullyRefunded
        get() = totalRefundedAmount >= amount

    companion object {
        const val TYPE_C2B = "C2b"
        const val TYPE_COMMERCE = "COMMERCE"
        const val TYPE_REFUND = "REFUND"
    }
}
