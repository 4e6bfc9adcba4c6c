/*
 * Sets Cache-Control on every outgoing request to a max-stale directive of maxStaleDays, so a
 * cache may serve responses that are stale by up to that long.
 */
package app.network

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

class CacheControlInterceptor(val maxStaleDays: Int) : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    // For example, maxStaleDays 2 becomes max-stale=172800 seconds.
    val cacheControl = CacheControl.Builder()
        .maxStale(maxStaleDays, TimeUnit.DAYS)
        .build()

    val request = chain.request()
    val headers = request.headers.newBuilder().also { headers ->
      val newCacheControl = cacheControl.toString()
      if (newCacheControl.isEmpty()) {
        headers.removeAll("Cache-Control")
      } else {
        headers.set("Cache-Control", newCacheControl)
      }
    }.build()
    return chain.proceed(request.newBuilder().headers(headers).build())
  }
}
