/*
 * OkHttp calls authenticate after a 401 or 407 challenge. It refreshes the session synchronously
 * and returns the original request with the new Bearer token, or returns null to give up. A custom
 * retryCount header counts refreshes per request chain. Exhausting that count, or a refresh
 * failure that is an authentication error or a 400, logs the user out through LogoutUserCoroutine.
 */
package app.network

import app.dataresult.DataResult
import logging.AppLogger
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import repository.AuthRepository
import se.valreria.business.repository.util.ApiErrorException
import se.valreria.business.repository.util.asApiException
import java.util.concurrent.CancellationException

class TokenAuthenticator(internal val authenticationRepository: AuthRepository) : Authenticator {

  override fun authenticate(route: Route?, response: Response): Request? {
    AppLogger.debug("authenticate: trying to authenticate...")
    AppLogger.debug("headers: ${response.request.headers.names()}")
    // An absent header means 0, and each successful refresh adds 1. Refreshes therefore happen at
    // counts 0 through 3, and a request carrying 4 triggers logout. A non-numeric value throws
    // NumberFormatException.
    val retryCount = response.request.header("retryCount")?.toInt() ?: 0
    if (retryCount > 3) {
      AppLogger.warn("Reached max number of authentication retries, aborting token refresh")
      runBlocking { LogoutUserCoroutine(this@TokenAuthenticator).invokeSuspend() }
      return null
    }
    return runBlocking {
      val result = try {
        DataResult.Success(authenticationRepository.refreshCurrentSession())
      } catch (e: Exception) {
        // Rethrown so that coroutine cancellation is not reported as a refresh error.
        if (e is CancellationException) throw e
        AppLogger.error(e, "getAsDataResult got error")
        DataResult.Error(e.asApiException())
      }
      AppLogger.debug("authenticate result: ${if (result is DataResult.Success) "Success" else result}")
      return@runBlocking when (result) {
        is DataResult.Success -> {
          response.request.newBuilder()
              .header("Authorization", "Bearer ${result.data}")
              .header("retryCount", (retryCount + 1).toString())
              .build()
        }
        is DataResult.Error -> {
          val exception = result.throwable.asApiException()
          if (exception is ApiErrorException.AuthenticationError || exception.statusCode == 400) {
            runBlocking { LogoutUserCoroutine(this@TokenAuthenticator).invokeSuspend() }
          }
          null
        }
        else -> null
      }
    }
  }
}
