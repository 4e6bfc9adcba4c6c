/*
 * Defines the app's closed set of API error types and one mapper that turns any throwable into one
 * of them, so callers can branch on a sealed type. The mapper checks in order: already mapped, I/O
 * failure, HTTP error by status, I/O cause, then a catch-all.
 */
package se.valreria.business.repository.util

import com.melsanor.apputils.network.api.ApiException
import java.io.IOException
import retrofit2.HttpException

/**
 * Supported API errors
 */
sealed class ApiErrorException(
        statusCode: Int = 0,
        serverMessage: String = ""
) : ApiException(
        statusCode,
        serverMessage
) {
    /**
     * Exposes the status passed to the constructor; errors built without one, such as
     * NetworkError, report 0.
     */
    val httpStatusCode: Int = statusCode

    class UnknownError(statusCode: Int = 0, serverMessage: String = "", throwable: Throwable? = null) : ApiErrorException(statusCode = statusCode, serverMessage = serverMessage)
    class PermissionDeniedError : ApiErrorException()
    class AuthenticationError(reason: String = "") : ApiErrorException(statusCode = 401, serverMessage = reason)
    class NetworkError : ApiErrorException()
    class ServerError : ApiErrorException(statusCode = 500)

    companion object {
        fun fromThrowable(throwable: Throwable): ApiErrorException = when {
            // Already-mapped errors, including subclasses declared in other files, pass through
            // unchanged.
            throwable is ApiErrorException -> throwable
            throwable is IOException -> NetworkError()
            throwable is HttpException -> {
                // A 404 response, for example, becomes UnknownError(404, reason phrase); with no
                // response attached the status stays 0.
                throwable.response()
                        ?.let { response ->
                            when (response.code()) {
                                401 -> AuthenticationError()
                                500 -> ServerError()
                                else -> UnknownError(response.code(), response.message())
                            }
                        }
                        ?: UnknownError(throwable = throwable)
            }
            // Checked after HttpException, so only wrapped I/O failures reach here.
            throwable.cause is IOException -> NetworkError()
            else -> UnknownError(throwable = throwable)
        }
    }
}

/**
 * Maps any throwable to the matching [ApiErrorException], see [ApiErrorException.fromThrowable].
 */
fun Throwable.asApiException(): ApiErrorException = ApiErrorException.fromThrowable(this)
