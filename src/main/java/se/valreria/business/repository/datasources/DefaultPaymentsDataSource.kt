package se.valreria.business.repository.datasources

import java.util.concurrent.TimeUnit

import n7.SpacingHelper

import rf.y_2

import se.valreria.business.repository.model.PaymentResponse
import se.valreria.business.repository.model.PaymentsHistoryResponse
import se.valreria.business.repository.model.ServerConfig

import vg.x_2

import yc.v_2

import zg.f_2
import zg.i_2
import zg.s_2
import zg.t_2

class DefaultPaymentsDataSource(
    okHttpClient: y_2,
    serverConfig: ServerConfig,
    moshi: v_2,
) : PaymentsDataSource {

    /**
     * Constructed with 500. Keyed by swishPaymentReference, it is filled by the history and feed
     * fetches and read only by fetchPayment.
     */
    private val paymentCache = p.e_2<String, PaymentResponse>(500)
    private val api: PaymentsApi

    /**
     * Copies the shared client and raises its timeouts to 55 seconds for the payment requests.
     */
    init {
        // Copies every field of the shared client so that only the timeouts set below differ; the
        // shared client is not modified.
        val builder = y_2.a_2()
        builder.a = okHttpClient.t
        builder.b = okHttpClient.u
        builder.c.addAll(okHttpClient.v)
        builder.d.addAll(okHttpClient.w)
        builder.e = okHttpClient.x
        builder.f = okHttpClient.y
        builder.g = okHttpClient.z
        builder.h = okHttpClient.A
        builder.i = okHttpClient.B
        builder.j = okHttpClient.C
        builder.k = okHttpClient.D
        builder.l = okHttpClient.E
        builder.m = okHttpClient.F
        builder.n_2 = okHttpClient.G
        builder.o = okHttpClient.H
        builder.p = okHttpClient.I
        builder.q = okHttpClient.J
        builder.r = okHttpClient.K
        builder.s = okHttpClient.L
        builder.t = okHttpClient.M
        builder.u = okHttpClient.N
        builder.v = okHttpClient.O
        builder.w = okHttpClient.P
        builder.x = okHttpClient.Q
        builder.y = okHttpClient.R
        builder.z = okHttpClient.S
        builder.A = okHttpClient.T
        builder.B = okHttpClient.U
        builder.C = okHttpClient.V
        val unit = TimeUnit.SECONDS
        // 55 seconds is longer than the 45-second wait that fetchDailyPayments asks the server
        // for, so a long poll can finish before the client gives up.
        builder.x = sf.c_2.b("timeout", 55L, unit)
        builder.c(55L, unit)
        val newOkClient = y_2(builder)
        api = x_2.b_2()
            .apply {
                b = newOkClient
                a(serverConfig.paymentsBaseUrl)
                d.add(yg.a_2(moshi, false, false, false))
            }
            .b()
            .b(PaymentsApi::class.java)
    }

    override suspend fun fetchPayment(
        swishNumber: String,
        swishPaymentReference: String
    ): PaymentResponse? {
        // A cached entry is returned as is, without asking the server again.
        val cachedPayment = paymentCache.b(swishPaymentReference)
        // Every exception is logged and turned into null, so callers get null for any failure.
        return cachedPayment ?: try {
            api.fetchPayment(
                swishNumber = swishNumber,
                swishPaymentReference = swishPaymentReference
            )
        } catch (exception: Exception) {
            SpacingHelper.logException(this, exception)
            null
        }
    }

    override suspend fun fetchPaymentsHistory(
        swishNumber: String,
        dateFrom: String,
        dateTo: String,
        limit: Int,
        timestampLt: String
    ): PaymentsHistoryResponse {
        // Unlike fetchPayment, failures here propagate to the caller.
        val get = api.fetchPaymentsHistory(
            swishNumber = swishNumber,
            dateFrom = dateFrom,
            dateTo = dateTo,
            limit = limit,
            timestampLt = timestampLt,
        )
        get.payments.forEach { payment ->
            // Only cache the payment if it's a refund (or if it's a payment that has been refunded)
            when {
                // A refund that also has refunds is stored once, because the when stops at the
                // first matching branch.
                payment.paymentType == "REFUND" -> paymentCache.c(payment.swishPaymentReference, payment)
                !payment.refunds.isNullOrEmpty() -> paymentCache.c(payment.swishPaymentReference, payment)
            }
        }
        return get
    }

    override suspend fun fetchDailyPayments(
        swishNumber: String,
        timezone: String,
        longPoll: Boolean,
    ): List<PaymentResponse> {
        // Sent as the Prefer header, e.g. "wait=45" when longPoll is true and "wait=1" otherwise.
        val seconds = if (longPoll) 45L else 1L
        val response = api.fetchDailyPayments(
            swishNumber = swishNumber,
            timeZone = timezone,
            prefer = "wait=$seconds",
        )
        response.forEach { payment ->
            // Only cache the payment if it's a refund (or if it's a payment that has been refunded)
            when {
                payment.paymentType == "REFUND" -> paymentCache.c(payment.swishPaymentReference, payment)
                !payment.refunds.isNullOrEmpty() -> paymentCache.c(payment.swishPaymentReference, payment)
            }
        }
        return response
    }

    private interface PaymentsApi {
        /**
         * The leading slash makes this path resolve from the host root, ignoring any path in
         * paymentsBaseUrl.
         */
        @f_2("/swish-business/payment-history/api/v1/swishnumber/{swishNumber}/payment/{swishPaymentReference}")
        suspend fun fetchPayment(
            @s_2("swishNumber") swishNumber: String,
            @s_2("swishPaymentReference") swishPaymentReference: String
        ): PaymentResponse

        @f_2("swish-business/payment-history/api/v1/swishnumber/{swishNumber}/payments/from/{dateFrom}/to/{dateTo}")
        suspend fun fetchPaymentsHistory(
            @s_2("swishNumber") swishNumber: String,
            @s_2("dateFrom") dateFrom: String,
            @s_2("dateTo") dateTo: String,
            @t_2("limit") limit: Int,
            @t_2("timestamp-lt") timestampLt: String
        ): PaymentsHistoryResponse

        @f_2("swish-business/payment-feed/api/v1/swishnumber/{swishNumber}/payments")
        suspend fun fetchDailyPayments(
            @s_2("swishNumber") swishNumber: String,
            @t_2("timezone") timeZone: String,
            @i_2("Prefer") prefer: String
        ): List<PaymentResponse>
    }
}
