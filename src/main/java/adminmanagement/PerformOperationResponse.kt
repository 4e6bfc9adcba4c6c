/*
 * Holds an instruction UUID, auto-start token and optional error message.
 */
package adminmanagement

data class PerformOperationResponse(
    val instructionUUID: String,
    val autoStartToken: String,
    val errorMessage: String?
)
