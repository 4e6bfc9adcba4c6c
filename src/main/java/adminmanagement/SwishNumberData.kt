/*
 * Holds a required role string with optional name and type.
 */
package adminmanagement

data class SwishNumberData(
    val name: String?,
    val role: String,
    val type: String?
)
