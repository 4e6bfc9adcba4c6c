/*
 * Calls the payments server's refund endpoints through a Retrofit API built with a different base
 * URL. createRefund posts a refund under a UUID the caller chooses and returns its auto-start
 * token. checkRefundStatus polls the same path and maps the reply to a RefundResult. Both methods
 * return failures as DataResult.Error through ApiErrorException and rethrow cancellation so
 * coroutine cancelling still propagates.
 */
package se.valreria.business.refunds.create.service

import app.dataresult.DataResult
import logging.AppLogger
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import se.valreria.business.repository.model.ServerConfig
import se.valreria.business.repository.util.ApiErrorException
import se.valreria.business.repository.util.BankIdCollectError
import java.util.concurrent.CancellationException

class CreateRefundUseCase(
        retrofit: Retrofit,
        serverConfig: ServerConfig,
) {

    /**
     * newBuilder keeps the shared converters and client and replaces only the base URL. The
     * endpoint paths start with "/", so Retrofit resolves them against the host alone.
     */
    private val api: CreateRefundApi = retrofit.newBuilder().apply { baseUrl(serverConfig.paymentsBaseUrl) }.build()
            .create(CreateRefundApi::class.java)

    suspend fun createRefund(refundUuid: String,
                             swishNumber: String,
                             originalPaymentReference: String,
                             amountInOre: Int
    ): DataResult<String> = try {
        // Padding to at least three digits means there are always two decimals and at least one
        // leading digit. For example, 5 becomes "005" and then "0.05", and 12345 becomes "123.45".
        val amountInRows: String = amountInOre.toString().padStart(3, '0')
        val body = CreateRefundBody(
                amount = amountInRows.take(amountInRows.length - 2) + "." + amountInRows.takeLast(2),
                originalPaymentReference = originalPaymentReference,
                message = "",
        )

        DataResult.Success(
                api.createRefund(refundUuid = refundUuid, swishNumber = swishNumber, body = body)
                        .autoStartToken
        )
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        AppLogger.error(e, "getAsDataResult got error")
        DataResult.Error(ApiErrorException.fromThrowable(e))
    }

        internal suspend fun checkRefundStatus(refundUuid: String, swishNumber: String):
                DataResult<RefundResult> = try {
            val checkRefundStatusResponse = api.checkRefundStatus(swishNumber, refundUuid)
            AppLogger.info("checkRefundStatus: $checkRefundStatusResponse")
            DataResult.Success(
                when (checkRefundStatusResponse.status.uppercase()) {
                    "PAID" -> {
                        RefundResult.RefundSuccess(response = checkRefundStatusResponse)
                    }
                    "ERROR" -> {
                        when (checkRefundStatusResponse.errorCode) {
                            "BANKIDCL" -> {
                                RefundResult.BankIdCancelled
                            }
                            else -> {
                                throw BankIdCollectError("${checkRefundStatusResponse.errorCode} ${checkRefundStatusResponse.errorMessage}")
                            }
                        }
                    }
                    else -> RefundResult.Pending
                }
            )
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            AppLogger.error(e, "getAsDataResult got error")
            DataResult.Error(ApiErrorException.fromThrowable(e))
        }


    /**
     * Both calls share one path: POST creates the refund and GET reads its state.
     */
    private interface CreateRefundApi {
        @POST("/swish-business/refund/api/v1/swish-number/{swishNumber}/refund/{refundUuid}")
        suspend fun createRefund(@Path("swishNumber") swishNumber: String, @Path("refundUuid") refundUuid: String, @Body body: CreateRefundBody): CreateRefundResponse

        @GET("/swish-business/refund/api/v1/swish-number/{swishNumber}/refund/{refundUuid}")
        suspend fun checkRefundStatus(@Path("swishNumber") swishNumber: String, @Path("refundUuid") refundUuid: String): CheckRefundStatusResponse
    }
}
