package seller.model

import time.StartTime

data class SellerSaleShift(
    val id: String,
    val shiftName: String,
    val swishNumber: SellerSwishNumber,
    val validFrom: StartTime,
    val validTo: StartTime,
    val isActive: Boolean
) {
    /**
     * Strict comparison with the current time: a shift ending exactly now is not expired.
     */
    fun isExpired(): Boolean {
        return validTo.isBefore(StartTime.now())
    }

    fun isStarted(): Boolean {
        return validFrom.isBefore(StartTime.now())
    }
}
