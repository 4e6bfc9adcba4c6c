/*
 * Holds one admin's names, contact details, role, ssn, user reference, join and last-login
 * instants, and linked Swish numbers.
 */
package adminmanagement

import org.threeten.bp.Instant
import se.valreria.business.repository.model.AuthorityRole
import se.valreria.business.repository.model.ZonedDateTimeInstant

data class Admin(
    val givenName: String,
    val surname: String,
    val mobileNumber: String,
    val role: AuthorityRole,
    val ssn: String,
    val email: String?,
    val userReference: String,
    @ZonedDateTimeInstant val dateJoined: Instant?,
    @ZonedDateTimeInstant val lastLogin: Instant?,
    val swishNumbers: List<AdminSwishNumber>
) {
    /**
     * Recomputed on each read by joining given name and surname with one space, e.g. "Ann" and
     * "Lind" give "Ann Lind".
     */
    val fullName: String
        get() = "$givenName $surname"
}
