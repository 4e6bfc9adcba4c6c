package se.valreria.business.repository.datasources

import rf.y_2

import se.valreria.business.repository.model.AuthorizeRequest
import se.valreria.business.repository.model.AuthorizeResponse
import se.valreria.business.repository.model.CollectResponse
import se.valreria.business.repository.model.LoginTokenResponse
import se.valreria.business.repository.model.SellerAuthoriseResponse
import se.valreria.business.repository.model.SellerAuthorizeRequest
import se.valreria.business.repository.model.SellerSessionResponse
import se.valreria.business.repository.model.ServerConfig

import vg.x_2

import yc.v_2

import zg.a_2
import zg.b_2
import zg.f_2
import zg.i_2
import zg.o_2
import zg.p_2
import zg.s_2

class DefaultSessionDataSource(
    okHttpClient: y_2,
    moshi: v_2,
    serverConfig: ServerConfig
) : SessionDataSource {
    /**
     * Builds its own client from the given okHttpClient and moshi, using swishBusinessBaseUrl as
     * the base URL.
     */
    private val api: SessionApi = x_2.b_2()
        .apply {
            b = okHttpClient
            d.add(yg.a_2(moshi, false, false, false))
            a(serverConfig.swishBusinessBaseUrl)
        }
        .b()
        .b(SessionApi::class.java)

    /**
     * Header calls prefix the token, e.g. refresh token abc is sent as "Authorization: Bearer
     * abc".
     */
    override suspend fun refreshAuthorization(refreshToken: String): AuthorizeResponse =
        api.refreshAuthorization("Bearer $refreshToken")

    override suspend fun joinSalesSession(salesSessionToken: String): SellerSessionResponse =
        api.joinSalesSession("Bearer $salesSessionToken")

    override suspend fun createBankIdLoginToken(): LoginTokenResponse =
        api.createBankIdLoginToken()

    override suspend fun logoutSalesSession(jwtToken: String) {
        api.logoutSalesSession("Bearer $jwtToken")
    }

    /**
     * salesSessionToken goes into the URL path without a "Bearer " prefix, unlike
     * joinSalesSession, which sends the same kind of token in a header.
     */
    override suspend fun authoriseSeller(
        salesSessionToken: String,
        tillNumber: String,
        ownerName: String,
        orgNumber: String,
        personnel: Boolean
    ): SellerAuthoriseResponse {
        return api.authoriseSeller(
            salesSessionToken = salesSessionToken,
            request = SellerAuthorizeRequest(
                tillNumber = tillNumber,
                ownerName = ownerName,
                personnel = personnel,
                orgNumber = orgNumber
            )
        )
    }

    /**
     * The login token goes in the JSON body, not in an Authorization header.
     */
    override suspend fun authorize(loginToken: String): AuthorizeResponse {
        return api.authorize(request = AuthorizeRequest(loginToken = loginToken))
    }

    /**
     * Uses the expression form, so this returns whatever the API call returns, which is Unit here.
     */
    override suspend fun logout(jwtToken: String) = api.logout("Bearer $jwtToken")

    override suspend fun collectBankIdLogin(orderId: String): CollectResponse =
        api.collectBankIdLogin(orderId)

    private interface SessionApi {

        // refreshAuthorization, authorize and logout share this path; only the method annotation
        // tells them apart.
        @p_2("swish-business/user-management/api/v1/session/")
        suspend fun refreshAuthorization(
            @i_2("Authorization") refreshToken: String
        ): AuthorizeResponse

        @p_2("swish-business/sales-shift-manager/api/v1/session/public/join")
        suspend fun joinSalesSession(
            @i_2("Authorization") salesSessionToken: String
        ): SellerSessionResponse

        @o_2("swish-business/auth/api/v1/session/private/bankid")
        suspend fun createBankIdLoginToken(): LoginTokenResponse

        @f_2("swish-business/auth/api/v1/session/private/bankid/{orderId}")
        suspend fun collectBankIdLogin(
            @s_2("orderId") orderId: String
        ): CollectResponse

        @o_2("swish-business/user-management/api/v1/session/")
        suspend fun authorize(@a_2 request: AuthorizeRequest): AuthorizeResponse

        // Same base as the join call above, with the token added as an extra path segment.
        @o_2("swish-business/sales-shift-manager/api/v1/session/public/join/{salesSessionToken}")
        suspend fun authoriseSeller(
            @s_2("salesSessionToken") salesSessionToken: String,
            @a_2 request: SellerAuthorizeRequest
        ): SellerAuthoriseResponse

        @b_2("swish-business/user-management/api/v1/session/")
        suspend fun logout(
            @i_2("Authorization") jwtToken: String
        )

        @b_2("swish-business/sales-shift-manager/api/v1/session/public/logout")
        suspend fun logoutSalesSession(
            @i_2("Authorization") jwtToken: String
        )
    }
}
