/*
 * Appends an Accept-Language header to every request, with the value read from
 * localeManager.getSelectedNumber() anew for each request that passes through.
 */
package app.network

import okhttp3.Interceptor
import okhttp3.Response
import repository.SwishNumberSelection

class LocaleHeaderInterceptor(
    private val localeManager: SwishNumberSelection
) : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    val headers = request.headers.newBuilder().also { headers ->
      headers.add("Accept-Language", localeManager.getSelectedNumber())
    }.build()

    return chain.proceed(request.newBuilder().headers(headers).build())
  }
}
