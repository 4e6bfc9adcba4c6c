/*
 * Talks to the sales-shift session endpoints through Retrofit. One GET reads a session by its
 * public token and maps the reply into the app's SellerSaleShift model. One PUT sends the seller's
 * details and uses the same token as a bearer credential. The private Retrofit interface is built
 * once per instance from the given OkHttp client, Moshi instance and configured base URL, and
 * Moshi converts request bodies and responses.
 */
package se.valreria.business.repository.datasources

import app.dataresult.AccountKind
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Path
import seller.model.SellerSaleShift
import seller.model.SellerSwishNumber
import se.valreria.business.repository.model.SellerTorraLorResponse
import se.valreria.business.repository.model.ServerConfig
import se.valreria.business.repository.model.UpdateSellerRequest

class DefaultSellerTorraLorDataSource(
    okHttpClient: OkHttpClient,
    moshi: Moshi,
    serverConfig: ServerConfig,
) : SellerTorraLorDataSource {
    private interface SellerTorraLorApi {
        @GET("swish-business/sales-shift-manager/api/v1/session/public/{salesSessionToken}")
        suspend fun getTorraLor(
            @Path("salesSessionToken") sessionToken: String,
        ): SellerTorraLorResponse

        @PUT("swish-business/sales-shift-manager/api/v1/session/public/update")
        suspend fun updateSeller(
            @Header("Authorization") authHeader: String,
            @Body request: UpdateSellerRequest,
        )
    }

    /**
     * Relative endpoint paths resolve against swishBusinessBaseUrl, and Retrofit's builder rejects
     * a base URL that does not end in a slash.
     */
    private val api: SellerTorraLorApi =
        Retrofit
            .Builder()
            .callFactory(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .baseUrl(serverConfig.swishBusinessBaseUrl)
            .build()
            .create(SellerTorraLorApi::class.java)

    override suspend fun fetchTorraLor(sessionToken: String): SellerSaleShift {
        val body = api.getTorraLor(sessionToken)
        // The token itself becomes the shift id. A missing number name or organisation field
        // becomes an empty string. A type of PAYOUT or COMMERCE maps to that kind, and any other
        // value, including null, maps to CBASE. Only the status ACTIVE gives isActive true, and
        // every other status gives false.
        return SellerSaleShift(
            id = sessionToken,
            shiftName = body.name,
            swishNumber =
                SellerSwishNumber(
                    number = body.swishNumber,
                    name = body.swishNumberName.orEmpty(),
                    orgNumber = body.orgNumber.orEmpty(),
                    orgName = body.orgName.orEmpty(),
                    numberType =
                        when (body.swishNumberType) {
                            "PAYOUT" -> AccountKind.PAYOUT
                            "COMMERCE" -> AccountKind.COMMERCE
                            else -> AccountKind.CBASE
                        },
                ),
            validFrom = body.validFrom,
            validTo = body.validTo,
            isActive = body.status == "ACTIVE",
        )
    }

    override suspend fun updateSeller(
        sessionToken: String,
        givenName: String,
        surname: String,
        phoneNumber: String,
        isSharedDevice: Boolean,
    ) {
        // The session token goes out as a bearer Authorization header, so a token abc is sent as
        // "Bearer abc". The request arguments are positional, in the order given name, surname,
        // phone number and shared-device flag.
        api.updateSeller(
            "Bearer $sessionToken",
            UpdateSellerRequest(givenName, surname, phoneNumber, isSharedDevice),
        )
    }
}
