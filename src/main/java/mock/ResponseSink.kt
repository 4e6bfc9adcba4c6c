/*
 * Receives mock registrations that pair a path pattern and method with a body.
 */
package mock

public interface ResponseSink {
    public fun onResponse(path: String, method: HttpMethod, response: String)
}
