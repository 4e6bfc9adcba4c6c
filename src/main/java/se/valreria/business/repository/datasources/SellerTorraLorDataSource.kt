/*
 * Declares reading a sale shift by session token and updating the seller's name, phone and
 * shared-device flag under that token.
 */
package se.valreria.business.repository.datasources

import seller.model.SellerSaleShift

interface SellerTorraLorDataSource {
    suspend fun fetchTorraLor(sessionToken: String): SellerSaleShift

    suspend fun updateSeller(
        sessionToken: String,
        givenName: String,
        surname: String,
        phoneNumber: String,
        isSharedDevice: Boolean,
    )
}
