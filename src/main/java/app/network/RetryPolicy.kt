/*
 * The retry predicate refuses only when the throwable maps to an AuthenticationError; attempt is
 * logged but never limits retries.
 */
package app.network

import logging.AppLogger
import se.valreria.business.repository.util.ApiErrorException
import se.valreria.business.repository.util.asApiException

object RetryPolicy {
  val shouldRetry: (Int, Throwable) -> Boolean = { attempt, throwable ->
    AppLogger.debug("ShouldRetry, attempt: $attempt, throwable: $throwable")
    when (throwable.asApiException()) {
      is ApiErrorException.AuthenticationError -> false
      else -> true
    }
  }
}
