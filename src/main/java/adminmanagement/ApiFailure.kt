/*
 * Builds a failure message from a numeric code, a newline, then the body's log text.
 */
package adminmanagement

sealed class ApiFailure : HasMessage {

    class ApiFailureDetail internal constructor(code: Int, body: ApiErrorBody?) :
        ApiFailure() {
        override val message = "$code\n${body?.toLogString()}"
    }
}
