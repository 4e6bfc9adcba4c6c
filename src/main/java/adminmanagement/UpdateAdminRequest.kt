/*
 * Carries a list of Swish number strings in one request.
 */
package adminmanagement

data class UpdateAdminRequest(
    val swishNumbers: List<String>,
)
