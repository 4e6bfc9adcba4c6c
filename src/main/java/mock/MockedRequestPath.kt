/*
 * Keys a mock by path regex and HTTP method, compared by value.
 */
package mock

internal data class MockedRequestPath(val pathRegex: String, val method: HttpMethod)
