package adminmanagement

import pg.c_2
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
    @ZonedDateTimeInstant val dateJoined: c_2?,
    @ZonedDateTimeInstant val lastLogin: c_2?,
    val swishNumbers: List<AdminSwishNumber>
) {
    /**
     * Joined with one space, so an empty given name or surname leaves a stray leading or trailing
     * space.
     */
    val fullName: String
        get() = "$givenName $surname"
}
