/*
 * Models API failures as a sealed hierarchy exposing a message through HasMessage; most cases put
 * the status code first, then details, while endpoint-specific errors reuse the wrapped error's
 * message.
 */
package adminmanagement

sealed class ApiError<out E>(
    override val message: String
) : HasMessage {

    /**
     * Joins code and text with a newline, e.g. 404 and "Not found" give "404\nNot found".
     */
    class StatusError(
        statusCode: Int,
        errorMessage: String
    ) : ApiError<Nothing>("$statusCode\n$errorMessage")

    data class GenericApiError(
        val statusCode: Int,
        val errorCode: String?,
        val errorMessage: String?,
        val additionalInformation: String?
    ) : ApiError<Nothing>(
        message =
        "$statusCode\n" +
            "errorCode=$errorCode\n" +
            "errorMessage=$errorMessage\n" +
            "additionalInformation=$additionalInformation"
    ) {
        /**
         * Labels errorMessage as message in the string form.
         */
        override fun toString(): String =
            "GenericApiError(statusCode=$statusCode, errorCode=$errorCode, message=$errorMessage, " +
                "additionalInformation=$additionalInformation)"
    }

    data class EndpointSpecific<E : HasMessage>(
        val error: E
    ) : ApiError<E>(error.message)

    /**
     * Single shared instance whose message has a fixed 401 status.
     */
    object AuthorizationFailedError : ApiError<Nothing>(
        message = "401\nAuthorization failed"
    )
}
