/*
 * Suspends until a Retrofit call completes and turns its callback into an HttpResult: a thrown
 * transport exception becomes Failure, a 2xx response becomes Success, and any other status
 * becomes an Error that carries the raw error body. Cancelling the coroutine cancels the
 * underlying call.
 */
package app.result

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

suspend fun <T> Call<T>.awaitResult(): HttpResult<T, ResponseBody> {
    return suspendCancellableCoroutine { continuation ->
        enqueue(
            object : Callback<T> {
                override fun onFailure(
                    call: Call<T>,
                    t: Throwable
                ) {
                    continuation.resume(
                        HttpResult.Failure(
                            error = t
                        )
                    )
                }

                override fun onResponse(
                    call: Call<T>,
                    response: Response<T>
                ) {
                    // Only 200 to 299 count as success, so any other status that reaches here is
                    // reported as Error.
                    val result = when (response.code()) {
                        in (200..299) -> HttpResult.Success(
                            response = response
                        )
                        else -> {
                            // A non-2xx response must have no parsed body and a non-null error
                            // body; otherwise require throws inside the callback.
                            require(response.body() == null)

                            val errorBody = requireNotNull(
                                response.errorBody()
                            )

                            HttpResult.Error(
                                requestMethod = response.raw().request.method,
                                url = response.raw().request.url.toString(),
                                statusCode = response.raw().code,
                                message = response.raw().message,
                                headers = response.raw().headers.toMultimap(),
                                errorBody = errorBody
                            )
                        }
                    }

                    continuation.resume(result)
                }
            }
        )

        // Cancelling the coroutine cancels the HTTP call, and the continuation ignores any resume
        // that arrives after cancellation.
        continuation.invokeOnCancellation {
            cancel()
        }
    }
}
