/*
 * When enabled, answers every request from a table of canned JSON bodies instead of forwarding it.
 * The table is filled once by running the builder against a MapResponseSink. A matching path and
 * method yields a 200 with the stored body; anything else yields a 404 with an empty body.
 */
package mock

import java.util.Collections
import java.util.regex.Pattern
import ke.a0_2
import logging.AppLogger
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

public class MockInterceptor(
    private val enabled: () -> Boolean,
    private val builderScope: ResponseSink.() -> Unit
) : Interceptor {
    /**
     * Lazy, so the builder runs on first use rather than at construction.
     */
    private val mockMap: Map<MockedRequestPath, String> by lazy {
        val map = mutableMapOf<MockedRequestPath, String>()

        builderScope(MapResponseSink(map))
        Collections.unmodifiableMap(a0_2.V(map))
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val HTTP_1_1 = Protocol.HTTP_1_1

        // Read per request, so mocking can be toggled at runtime.
        if (!enabled()) return chain.proceed(chain.request())


        val request = chain.request()
        val path = request.url.b()

        // The pattern is prefixed with .* and must match through the end of the path string, so
        // "/users/\\d+" matches "/api/users/42" but not "/users/42/posts".
        val neededEntry = mockMap.entries.firstOrNull {
            Pattern.compile(".*" + it.key.pathRegex).matcher(path).matches() && request.method == it.key.method.name

        }

        val mockedResponse = (neededEntry?.let {
            Response.Builder()
                .code(200)
                .request(request)
                .body(it.value.toResponseBody(mediaType))
                .protocol(HTTP_1_1)
                .message("MOCKED")
                .build()
        }
        )

        AppLogger.log("intercept: url: ${chain.request().url} , method: ${chain.request().method}, response: $mockedResponse")

        return mockedResponse ?: run {
            val builder: Response.Builder = Response.Builder()
            builder.code(404)
            builder.request(request)
            builder.protocol(HTTP_1_1)
            builder.message("MISSING MOCK")
            builder.body("".toResponseBody(mediaType))

            builder.build()
        }


    }

    private val mediaType = "application/json".toMediaTypeOrNull()
        ?: throw IllegalStateException("Mediatype not supported")
}
