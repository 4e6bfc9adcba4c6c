package se.valreria.business.repository.datasources

import rf.y_2

import se.valreria.business.repository.model.OperatingInfoData
import se.valreria.business.repository.model.ServerConfig

import vg.x_2

import yc.v_2

import zg.f_2
import zg.t_2

class DefaultOperatingInfoDataSource(
    httpClient: y_2,
    moshi: v_2,
    serverConfig: ServerConfig
) : OperatingInfoDataSource {

    /**
     * Uses opInfoBaseUrl, so these calls go to a different host than the business APIs.
     */
    private val operatingInfoApi: OperatingInfoApi = x_2.b_2()
        .apply {
            c(httpClient)
            d.add(yg.a_2(moshi, false, false, false))
            a(serverConfig.opInfoBaseUrl)
        }
        .b()
        .b(OperatingInfoApi::class.java)

    /**
     * The primary source is planned issues and the fallback is active issues; both are filtered by
     * channel "appBusiness".
     */
    override suspend fun fetchOperatingInfo(): List<OperatingInfoData> =
        operatingInfoApi.getPlannedIssues(channel = "appBusiness")

    override suspend fun fetchOperatingInfoFallback(): List<OperatingInfoData> =
        operatingInfoApi.getActiveIssues(channel = "appBusiness")

    private interface OperatingInfoApi {

        @f_2("issues/active")
        suspend fun getActiveIssues(
            @t_2("channel") channel: String
        ): List<OperatingInfoData>

        @f_2("issues/planned")
        suspend fun getPlannedIssues(
            @t_2("channel") channel: String
        ): List<OperatingInfoData>

    }

}
