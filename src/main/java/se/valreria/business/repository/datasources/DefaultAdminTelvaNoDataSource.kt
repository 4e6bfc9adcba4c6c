package se.valreria.business.repository.datasources

import se.valreria.business.repository.model.CreateTorraLorRequest
import se.valreria.business.repository.model.CreateTorraLorResponse
import se.valreria.business.repository.model.OrganizationSaleShiftResponse
import se.valreria.business.repository.model.SaleShiftsListResponse
import se.valreria.business.repository.model.TorraLor

import vg.x_2

import zg.a_2
import zg.b_2
import zg.f_2
import zg.o_2
import zg.s_2

class DefaultAdminTelvaNoDataSource(
    retrofit: x_2
) : AdminTelvaNoDataSource {

    /**
     * The API proxy is created once per instance from the injected retrofit object, so its base
     * URL and client apply to every call below.
     */
    private val api = retrofit.b(AdminTelvaNoApi::class.java)

    override suspend fun createTorraLor(
        swishNumber: String,
        torraLor: CreateTorraLorRequest
    ): CreateTorraLorResponse {
        return api.createTorraLor(swishNumber, torraLor)
    }

    override suspend fun deleteTorraLor(torraLor: TorraLor) {
        // The id is sent as the {salesSessionToken} path segment.
        api.deleteTorraLor(torraLor.id)
    }

    override suspend fun fetchAllSaleShifts(): List<OrganizationSaleShiftResponse> {
        val allSaleShifts = api.fetchTelvaNoList()
        // Only the inner list is returned; the wrapper response is dropped.
        return allSaleShifts.telvaNoList
    }

    private interface AdminTelvaNoApi {
        /**
         * No leading slash, so the path resolves under the base URL's own path.
         */
        @o_2("swish-business/sales-shift-manager/api/v1/session/public/{swishNumber}")
        suspend fun createTorraLor(
            @s_2("swishNumber") swishNumber: String,
            @a_2 torraLor: CreateTorraLorRequest
        ): CreateTorraLorResponse

        @f_2("swish-business/sales-shift-manager/api/v1/session/public/organizationsTelvaNo")
        suspend fun fetchTelvaNoList(): SaleShiftsListResponse

        @b_2("swish-business/sales-shift-manager/api/v1/session/public/{salesSessionToken}")
        suspend fun deleteTorraLor(@s_2("salesSessionToken") salesSessionToken: String)
    }
}
