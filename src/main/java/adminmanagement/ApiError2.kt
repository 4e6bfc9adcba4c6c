/*
 * Builds an error message from a numeric code, a newline, then the body's log text.
 */
package adminmanagement

sealed class ApiError2 : HasMessage {

    class ApiErrorDetail internal constructor(code: Int, body: ApiErrorBody?) :
        ApiError2() {
        override val message = "$code\n${body?.toLogString()}"
    }
}
