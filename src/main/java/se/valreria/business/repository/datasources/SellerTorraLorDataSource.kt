package se.valreria.business.repository.datasources

import seller.model.SellerSaleShift

internal interface SellerTorraLorDataSource {
    suspend fun fetchTorraLor(sessionToken: String): SellerSaleShift

    /**
     * Implementations rename these parameters. Named arguments must use the names of the type the
     * call goes through.
     */
    suspend fun updateSeller(
        sessionToken: String,
        sellerName: String,
        organizationNumber: String,
        organizationName: String,
        isActive: Boolean,
    )
}
