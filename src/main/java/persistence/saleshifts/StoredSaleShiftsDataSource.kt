package persistence.saleshifts

import seller.model.SellerSaleShift

interface StoredSaleShiftsDataSource {
    suspend fun deleteSaleShift(shift: SellerSaleShift)

    suspend fun insertSaleShift(shift: SellerSaleShift)

    /**
     * Throws NoSuchElementException when no shift has this id.
     */
    suspend fun getSaleShift(id: String?): SellerSaleShift
}
