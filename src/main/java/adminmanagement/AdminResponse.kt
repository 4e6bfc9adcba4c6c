/*
 * Like Admin but without a role, with nullable names and contact fields, and with Swish numbers
 * held as a map keyed by string.
 */
package adminmanagement

import org.threeten.bp.Instant
import se.valreria.business.repository.model.ZonedDateTimeInstant

data class AdminResponse(
    val email: String?,
    val givenName: String?,
    val surname: String?,
    val mobileNumber: String?,
    val ssn: String,
    val userReference: String,
    @ZonedDateTimeInstant val dateJoined: Instant?,
    @ZonedDateTimeInstant val lastLogin: Instant?,
    val swishNumbers: Map<String, SwishNumberData>
)
