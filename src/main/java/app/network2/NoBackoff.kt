/*
 * Holds a retry hook that returns at once, adding no delay.
 */
package app.network2

object NoBackoff {
    val NO_BACKOFF: suspend (Int, Throwable) -> Unit = { _, _ -> }
}
