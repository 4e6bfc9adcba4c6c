/*
 * Organization details with optional user contacts and Swish numbers keyed by string; the role is
 * kept as a raw string.
 */
package se.valreria.business.repository.model

data class OrganizationData(
        val organizationName: String,
        val organizationNumber: String,
        val role: String,
        val userEmail: String?,
        val userPhoneNumber: String?,
        val swishNumbers: Map<String, SwishNumberResponse>
)
