/*
 * Stores each registered response in the given map; registering the same key again overwrites.
 */
package mock

internal class MapResponseSink(val responses: MutableMap<MockedRequestPath, String>) :
    ResponseSink {
    override fun onResponse(path: String, method: HttpMethod, response: String) {
        responses[MockedRequestPath(path, method)] = response
    }
}
