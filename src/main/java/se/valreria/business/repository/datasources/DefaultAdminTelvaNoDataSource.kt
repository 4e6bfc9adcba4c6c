/*
 * Implements the sales-shift operations as thin Retrofit calls on the public sales-shift-manager
 * session endpoints. The endpoint interface is built once from the injected Retrofit instance, so
 * the base URL, HTTP client and converters all come from whoever configures that instance. Create
 * and delete pass their inputs straight through, and the list fetch unwraps the response envelope
 * before returning it.
 */
package se.valreria.business.repository.datasources

import se.valreria.business.repository.model.CreateTorraLorRequest
import se.valreria.business.repository.model.CreateTorraLorResponse
import se.valreria.business.repository.model.OrganizationSaleShiftResponse
import se.valreria.business.repository.model.SaleShiftsListResponse
import se.valreria.business.repository.model.TorraLor

import retrofit2.Retrofit

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

class DefaultAdminTelvaNoDataSource(
    retrofit: Retrofit
) : AdminTelvaNoDataSource {

    private val api = retrofit.create(AdminTelvaNoApi::class.java)

    override suspend fun createTorraLor(
        swishNumber: String,
        torraLor: CreateTorraLorRequest
    ): CreateTorraLorResponse {
        return api.createTorraLor(swishNumber, torraLor)
    }

    override suspend fun deleteTorraLor(torraLor: TorraLor) {
        // The entity's id is sent as the salesSessionToken path segment, and no other field of
        // torraLor is used.
        api.deleteTorraLor(torraLor.id)
    }

    override suspend fun fetchAllSaleShifts(): List<OrganizationSaleShiftResponse> {
        // Only telvaNoList is returned from the envelope, and every other field of
        // SaleShiftsListResponse is dropped.
        val allSaleShifts = api.fetchTelvaNoList()
        return allSaleShifts.telvaNoList
    }

    private interface AdminTelvaNoApi {
        @POST("swish-business/sales-shift-manager/api/v1/session/public/{swishNumber}")
        suspend fun createTorraLor(
            @Path("swishNumber") swishNumber: String,
            @Body torraLor: CreateTorraLorRequest
        ): CreateTorraLorResponse

        @GET("swish-business/sales-shift-manager/api/v1/session/public/organizationsTelvaNo")
        suspend fun fetchTelvaNoList(): SaleShiftsListResponse

        @DELETE("swish-business/sales-shift-manager/api/v1/session/public/{salesSessionToken}")
        suspend fun deleteTorraLor(@Path("salesSessionToken") salesSessionToken: String)
    }
}
