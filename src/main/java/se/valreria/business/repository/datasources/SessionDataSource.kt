/*
 * Declares the session operations: user-level login token creation, collection, authorization,
 * refresh and logout, plus seller join, authorisation and logout for sales shifts.
 */
package se.valreria.business.repository.datasources

import se.valreria.business.repository.model.AuthorizeResponse
import se.valreria.business.repository.model.CollectResponse
import se.valreria.business.repository.model.LoginTokenResponse
import se.valreria.business.repository.model.SellerAuthoriseResponse
import se.valreria.business.repository.model.SellerSessionResponse

interface SessionDataSource {
    /**
     * Tokens are passed without a scheme prefix. The shown implementation adds Bearer itself
     * wherever the token goes into a header.
     */
    suspend fun refreshAuthorization(refreshToken: String): AuthorizeResponse

    suspend fun joinSalesSession(salesSessionToken: String): SellerSessionResponse

    suspend fun createBankIdLoginToken(): LoginTokenResponse

    suspend fun logoutSalesSession(jwtToken: String)

    suspend fun authoriseSeller(
        salesSessionToken: String,
        givenName: String,
        surname: String,
        phoneNumber: String,
        isSharedDevice: Boolean
    ): SellerAuthoriseResponse

    suspend fun authorize(loginToken: String): AuthorizeResponse

    suspend fun logout(jwtToken: String)

    suspend fun collectBankIdLogin(orderId: String): CollectResponse
}
