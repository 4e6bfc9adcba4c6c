/*
 * Holds a list of user reference strings in one request.
 */
package adminmanagement

data class AddMultipleAdminsRequest(
    val userReferences: List<String>
)
