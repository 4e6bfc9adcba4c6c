/*
 * Reads payments from the payment-history and payment-feed services through a Retrofit client
 * whose OkHttp copy allows 55-second calls. Single-payment lookups check an in-memory LRU cache
 * first. That cache is filled only as a side effect of the history and daily-feed fetches, which
 * store refunds and refunded payments. The daily feed can long-poll through the Prefer header,
 * with a wait chosen below the client timeouts.
 */
package se.valreria.business.repository.datasources

import java.util.concurrent.TimeUnit

import androidx.collection.LruCache
import com.squareup.moshi.Moshi
import logging.AppLogger
import okhttp3.OkHttpClient
import retrofit2.converter.moshi.MoshiConverterFactory

import se.valreria.business.repository.model.PaymentResponse
import se.valreria.business.repository.model.PaymentsHistoryResponse
import se.valreria.business.repository.model.ServerConfig

import retrofit2.Retrofit

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

class DefaultPaymentsDataSource(
    okHttpClient: OkHttpClient,
    serverConfig: ServerConfig,
    moshi: Moshi,
) : PaymentsDataSource {

    /**
     * Holds up to 500 entries keyed by swishPaymentReference. androidx LruCache counts each entry
     * as size 1 unless sizeOf is overridden, so the least recently used payment is evicted once a
     * 501st reference is stored.
     */
    private val paymentCache = LruCache<String, PaymentResponse>(500)
    private val api: PaymentsApi

    /**
     * Copies the shared client and raises its timeouts to 55 seconds for the payment requests.
     */
    init {
        // newBuilder shares the original client's connection pool and interceptors, so only these
        // two timeouts differ from the shared client.
        val newOkClient = okHttpClient.newBuilder()
            .callTimeout(55L, TimeUnit.SECONDS)
            .readTimeout(55L, TimeUnit.SECONDS)
            .build()
        api = Retrofit.Builder()
            .client(newOkClient)
            .baseUrl(serverConfig.paymentsBaseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(PaymentsApi::class.java)
    }

    override suspend fun fetchPayment(
        swishNumber: String,
        swishPaymentReference: String
    ): PaymentResponse? {
        // A cache hit skips the network. On a miss the fetched payment is returned but not stored,
        // and any Exception is logged and turned into null, so callers get null on failure instead
        // of an exception.
        val cachedPayment = paymentCache.get(swishPaymentReference)
        return cachedPayment ?: try {
            api.fetchPayment(
                swishNumber = swishNumber,
                swishPaymentReference = swishPaymentReference
            )
        } catch (exception: Exception) {
            AppLogger.error(exception, "fetchPayment failed")
            null
        }
    }

    override suspend fun fetchPaymentsHistory(
        swishNumber: String,
        dateFrom: String,
        dateTo: String,
        limit: Int,
        timestampLt: String?
    ): PaymentsHistoryResponse {
        // Failures here propagate to the caller, unlike in fetchPayment. timestampLt is passed as
        // the timestamp-lt query parameter.
        val history = api.fetchPaymentsHistory(
            swishNumber = swishNumber,
            dateFrom = dateFrom,
            dateTo = dateTo,
            limit = limit,
            timestampLt = timestampLt,
        )
        // A later entry with the same reference overwrites an earlier one. A payment that is
        // neither a REFUND nor has refunds is never cached, so fetchPayment for it always goes to
        // the network.
        history.payments.forEach { payment ->
            // Only cache the payment if it's a refund (or if it's a payment that has been refunded)
            when {
                payment.paymentType == "REFUND" -> paymentCache.put(payment.swishPaymentReference, payment)
                !payment.refunds.isNullOrEmpty() -> paymentCache.put(payment.swishPaymentReference, payment)
            }
        }
        return history
    }

    override suspend fun fetchDailyPayments(
        swishNumber: String,
        timezone: String,
        longPoll: Boolean,
    ): List<PaymentResponse> {
        // For example, longPoll true sends Prefer: wait=45, which stays under the 55-second read
        // and call timeouts set in init, while false sends wait=1.
        val seconds = if (longPoll) 45L else 1L
        val response = api.fetchDailyPayments(
            swishNumber = swishNumber,
            timeZone = timezone,
            prefer = "wait=$seconds",
        )
        response.forEach { payment ->
            // Only cache the payment if it's a refund (or if it's a payment that has been refunded)
            when {
                payment.paymentType == "REFUND" -> paymentCache.put(payment.swishPaymentReference, payment)
                !payment.refunds.isNullOrEmpty() -> paymentCache.put(payment.swishPaymentReference, payment)
            }
        }
        return response
    }

    private interface PaymentsApi {
        @GET("/swish-business/payment-history/api/v1/swishnumber/{swishNumber}/payment/{swishPaymentReference}")
        suspend fun fetchPayment(
            @Path("swishNumber") swishNumber: String,
            @Path("swishPaymentReference") swishPaymentReference: String
        ): PaymentResponse

        @GET("swish-business/payment-history/api/v1/swishnumber/{swishNumber}/payments/from/{dateFrom}/to/{dateTo}")
        suspend fun fetchPaymentsHistory(
            @Path("swishNumber") swishNumber: String,
            @Path("dateFrom") dateFrom: String,
            @Path("dateTo") dateTo: String,
            @Query("limit") limit: Int,
            @Query("timestamp-lt") timestampLt: String?
        ): PaymentsHistoryResponse

        @GET("swish-business/payment-feed/api/v1/swishnumber/{swishNumber}/payments")
        suspend fun fetchDailyPayments(
            @Path("swishNumber") swishNumber: String,
            @Query("timezone") timeZone: String,
            @Header("Prefer") prefer: String
        ): List<PaymentResponse>
    }
}
