/*
 * Holds an admin user's identity and per-organization data, keyed by organization id.
 */
package se.valreria.business.repository.model

data class AdminUser(
    val givenName: String,
    val userReference: String,
    val name: String,
    val ssn: String,
    val organizationData: Map<String, OrganizationData>,
    val surname: String,
)
