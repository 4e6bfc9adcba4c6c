/*
 * Declares suspending storage for SellerSaleShift recipients: lookup by digits, saving, an
 * observable list, single and bulk deletion, and a current-entry lookup.
 */
package repository

import kotlinx.coroutines.flow.Flow
import seller.model.SellerSaleShift

interface NumberStorage {
    suspend fun findRecipient(digits: String): SellerSaleShift
    suspend fun saveRecipient(recipient: SellerSaleShift)
    suspend fun updateSellerInfo()
    suspend fun getCurrentTorraLor(): SellerSaleShift?
    fun observeRecipients(): Flow<List<SellerSaleShift>>
    suspend fun deleteAllRecipients()
    suspend fun deleteRecipient(recipient: SellerSaleShift)
}
