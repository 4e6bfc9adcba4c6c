/*
 * Runs block up to retries + 1 times, passing the zero-based attempt index, and rethrows once
 * retries run out or shouldRetry declines.
 */
package app.network2

import java.util.concurrent.CancellationException

suspend inline fun <R> withRetry(
    retries: Int,
    onRetry: suspend (Int, Throwable) -> Unit,
    shouldRetry: (Int, Throwable) -> Boolean,
    block: suspend (Int) -> R
): R {
    require(retries >= 0) { "The retry count cannot be negative (was $retries)" }
    var lastException: Throwable? = null
    for (t in 0..retries) {
        try {
            return block(t)
        } catch (exception: Exception) {
            lastException?.let { exception.addSuppressed(it) }
            lastException = exception
            // Cancellation is never retried. With retries = 2, the failure at t = 2 is rethrown
            // without calling shouldRetry.
            if (exception !is CancellationException && t < retries && shouldRetry(t, exception)) {
                onRetry(t + 1, exception)
                continue
            }
            throw exception
        }
    }
    throw AssertionError("Should not reach")
}
