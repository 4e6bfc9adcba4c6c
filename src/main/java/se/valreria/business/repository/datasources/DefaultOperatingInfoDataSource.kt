/*
 * Fetches operating-status issues from their own server, using a Retrofit instance on
 * opInfoBaseUrl with the shared OkHttp client and Moshi. Both public methods fix the channel query
 * to appBusiness and differ only in the endpoint: the primary call reads planned issues and the
 * fallback reads active ones.
 */
package se.valreria.business.repository.datasources

import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import retrofit2.converter.moshi.MoshiConverterFactory

import se.valreria.business.repository.model.OperatingInfoData
import se.valreria.business.repository.model.ServerConfig

import retrofit2.Retrofit

import retrofit2.http.GET
import retrofit2.http.Query

class DefaultOperatingInfoDataSource(
    httpClient: OkHttpClient,
    moshi: Moshi,
    serverConfig: ServerConfig
) : OperatingInfoDataSource {

    private val operatingInfoApi: OperatingInfoApi = Retrofit.Builder()
        .apply {
            client(httpClient)
            addConverterFactory(MoshiConverterFactory.create(moshi))
            baseUrl(serverConfig.opInfoBaseUrl)
        }
        .build()
        .create(OperatingInfoApi::class.java)

    /**
     * Request and parsing errors propagate to the caller. Nothing here switches to
     * fetchOperatingInfoFallback on its own, so the caller decides when to call it.
     */
    override suspend fun fetchOperatingInfo(): List<OperatingInfoData> =
        operatingInfoApi.getPlannedIssues(channel = "appBusiness")

    override suspend fun fetchOperatingInfoFallback(): List<OperatingInfoData> =
        operatingInfoApi.getActiveIssues(channel = "appBusiness")

    private interface OperatingInfoApi {

        @GET("issues/active")
        suspend fun getActiveIssues(
            @Query("channel") channel: String
        ): List<OperatingInfoData>

        @GET("issues/planned")
        suspend fun getPlannedIssues(
            @Query("channel") channel: String
        ): List<OperatingInfoData>

    }

}
