/*
 * Holds one invitation's email, role, ssn, swishNumbers and whether to send email.
 */
package adminmanagement

data class InviteNewAdminRequest(
    val email: String,
    val role: String,
    val ssn: String,
    val swishNumbers: List<String>,
    val sendInvitationEmail: Boolean,
)
