/*
 * An immutable value holding an operation's status, optional error details and user reference.
 */
package adminmanagement

data class OperationStatus(
    val operation: String,
    val status: String,
    val errorMessage: String?,
    val errorCode: String?,
    val userReference: String,
)
