/*
 * Calls the auth, user-management and sales-shift-manager session endpoints on
 * swishBusinessBaseUrl through a Retrofit instance built from the injected client and Moshi.
 * Methods that send a token in the Authorization header add the Bearer prefix here, so callers
 * pass the bare token. A seller's sales-session token is used in two ways. joinSalesSession sends
 * it as a header, and authoriseSeller puts it in the URL path and sends the seller's personal
 * details in the body.
 */
package se.valreria.business.repository.datasources

import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import retrofit2.converter.moshi.MoshiConverterFactory

import se.valreria.business.repository.model.AuthorizeRequest
import se.valreria.business.repository.model.AuthorizeResponse
import se.valreria.business.repository.model.CollectResponse
import se.valreria.business.repository.model.LoginTokenResponse
import se.valreria.business.repository.model.SellerAuthoriseResponse
import se.valreria.business.repository.model.SellerAuthorizeRequest
import se.valreria.business.repository.model.SellerSessionResponse
import se.valreria.business.repository.model.ServerConfig

import retrofit2.Retrofit

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

class DefaultSessionDataSource(
    okHttpClient: OkHttpClient,
    moshi: Moshi,
    serverConfig: ServerConfig
) : SessionDataSource {
    private val api: SessionApi = Retrofit.Builder()
        .apply {
            client(okHttpClient)
            addConverterFactory(MoshiConverterFactory.create(moshi))
            baseUrl(serverConfig.swishBusinessBaseUrl)
        }
        .build()
        .create(SessionApi::class.java)

    /**
     * For example, refreshToken abc is sent as the header value Bearer abc. This call and
     * authorize share one path, and only the method differs: PUT here, POST there.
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

    override suspend fun authoriseSeller(
        salesSessionToken: String,
        givenName: String,
        surname: String,
        phoneNumber: String,
        isSharedDevice: Boolean
    ): SellerAuthoriseResponse {
        // The token goes into the URL path here rather than a header. The four seller fields are
        // wrapped into one SellerAuthorizeRequest body.
        return api.authoriseSeller(
            salesSessionToken = salesSessionToken,
            request = SellerAuthorizeRequest(
                givenName = givenName,
                surname = surname,
                isSharedDevice = isSharedDevice,
                phoneNumber = phoneNumber
            )
        )
    }

    /**
     * The login token travels in the JSON body rather than a header, so no Bearer prefix is added.
     */
    override suspend fun authorize(loginToken: String): AuthorizeResponse {
        return api.authorize(request = AuthorizeRequest(token = loginToken))
    }

    /**
     * Uses DELETE on the user-management session path, whereas logoutSalesSession calls the
     * separate sales-shift-manager logout path.
     */
    override suspend fun logout(jwtToken: String) = api.logout("Bearer $jwtToken")

    /**
     * Neither BankID call sends an Authorization header, and collect identifies the login only by
     * orderId in the path.
     */
    override suspend fun collectBankIdLogin(orderId: String): CollectResponse =
        api.collectBankIdLogin(orderId)

    private interface SessionApi {

        @PUT("swish-business/user-management/api/v1/session/")
        suspend fun refreshAuthorization(
            @Header("Authorization") refreshToken: String
        ): AuthorizeResponse

        @PUT("swish-business/sales-shift-manager/api/v1/session/public/join")
        suspend fun joinSalesSession(
            @Header("Authorization") salesSessionToken: String
        ): SellerSessionResponse

        @POST("swish-business/auth/api/v1/session/private/bankid")
        suspend fun createBankIdLoginToken(): LoginTokenResponse

        @GET("swish-business/auth/api/v1/session/private/bankid/{orderId}")
        suspend fun collectBankIdLogin(
            @Path("orderId") orderId: String
        ): CollectResponse

        @POST("swish-business/user-management/api/v1/session/")
        suspend fun authorize(@Body request: AuthorizeRequest): AuthorizeResponse

        @POST("swish-business/sales-shift-manager/api/v1/session/public/join/{salesSessionToken}")
        suspend fun authoriseSeller(
            @Path("salesSessionToken") salesSessionToken: String,
            @Body request: SellerAuthorizeRequest
        ): SellerAuthoriseResponse

        @DELETE("swish-business/user-management/api/v1/session/")
        suspend fun logout(
            @Header("Authorization") jwtToken: String
        )

        @DELETE("swish-business/sales-shift-manager/api/v1/session/public/logout")
        suspend fun logoutSalesSession(
            @Header("Authorization") jwtToken: String
        )
    }
}
