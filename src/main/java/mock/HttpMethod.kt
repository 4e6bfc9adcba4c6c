/*
 * Lists HTTP verbs whose names are compared against intercepted request methods.
 */
package mock

public enum class HttpMethod {
    GET, POST, PUT, DELETE
}
