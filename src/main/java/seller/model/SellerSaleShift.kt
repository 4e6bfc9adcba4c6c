/*
 * A seller's sale shift on one Swish number, checked against the current clock.
 */
package seller.model

import org.threeten.bp.Instant

data class SellerSaleShift(
    val id: String,
    val shiftName: String,
    val swishNumber: SellerSwishNumber,
    val validFrom: Instant,
    val validTo: Instant,
    val isActive: Boolean
) {
    /**
     * Not expired while validTo equals now, because isBefore is strict.
     */
    fun isExpired(): Boolean {
        return validTo.isBefore(Instant.now())
    }

    fun isStarted(): Boolean {
        return validFrom.isBefore(Instant.now())
    }
}
