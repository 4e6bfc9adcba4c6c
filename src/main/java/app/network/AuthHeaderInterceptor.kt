/*
 * Adds a Bearer Authorization header to each request while the mutable token is set. When token is
 * null, requests pass unchanged apart from a debug log.
 */
package app.network

import logging.AppLogger
import okhttp3.Interceptor
import okhttp3.Response

class AuthHeaderInterceptor : Interceptor {
  var token: String? = null

  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    val headers = request.headers.newBuilder().also { headers ->
      token?.let {
        AppLogger.debug("Applying Authorization header")
        headers.add("Authorization", "Bearer $it")
      } ?: AppLogger.debug("Not adding Authorization header - we don't appear to be logged in")
    }.build()

    return chain.proceed(request.newBuilder().headers(headers).build())
  }
}
