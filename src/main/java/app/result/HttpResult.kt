/*
 * Models an HTTP exchange as a sealed result: Success holds request details and the typed body,
 * Error holds request details, the status message and an error body of type E, and Failure holds a
 * thrown exception. Using Nothing for the unused type parameter lets each case fit any
 * HttpResult<B, E> through covariance.
 */
package app.result

import retrofit2.Response

sealed class HttpResult<out B, out E> {
    data class Success<out B>(
        val requestMethod: String,
        val url: String,
        val statusCode: Int,
        val headers: Map<String, List<String>>,
        val body: B
    ) : HttpResult<B, Nothing>() {
        /**
         * The cast is unchecked because body() is nullable, so a body-less 2xx response yields a
         * null body even though B may be non-null.
         */
        @Suppress("UNCHECKED_CAST")
        constructor(response: Response<out B>) : this(
            requestMethod = response.raw().request.method,
            url = response.raw().request.url.toString(),
            statusCode = response.raw().code,
            headers = response.raw().headers.toMultimap(),
            body = response.body() as B
        )
    }

    data class Error<out E>(
        val requestMethod: String,
        val url: String,
        val statusCode: Int,
        val message: String,
        val headers: Map<String, List<String>>,
        val errorBody: E
    ) : HttpResult<Nothing, E>()

    data class Failure(
        val error: Throwable
    ) : HttpResult<Nothing, Nothing>()
}

/**
 * Copies an error with its body replaced by one of another type, such as the parsed error body.
 */
fun <E2> HttpResult.Error<*>.copy(errorBody: E2): HttpResult.Error<E2> =
    HttpResult.Error(requestMethod, url, statusCode, message, headers, errorBody)
