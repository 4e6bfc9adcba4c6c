package adminmanagement

import app.result.Outcome

/**
 * The admin REST client that AdminManagementViewModel holds: client reads an organisation's
 * admins, service and api make the changes that the admin then signs with the e-ID app. All of
 * them are the one AdminManagementService.
 */
class AdminApi(val service: AdminManagementService) {
    val client: AdminManagementService get() = service
    val api: AdminManagementService get() = service
}

internal suspend fun AdminManagementService.getAdmins(orgNo: String): List<Admin> = getAdminsForOrg(orgNo)

/** Adds the admins with the given user references to one of the organisation's numbers. */
internal suspend fun AdminManagementService.addAdmins(orgNo: String, swishNumber: String, userReferences: List<String>) =
    addMultipleAdminsToAccount(orgNo, swishNumber, userReferences)

internal suspend fun AdminManagementService.poll(orgNo: String, instructionUUID: String) =
    getStatusForOperation(orgNo, instructionUUID)

/** Invites the person with this e-mail and 12-digit personal number as an admin of the numbers. */
internal suspend fun AdminManagementService.inviteAdmin(
    orgNo: String,
    email: String,
    ssn: String,
    swishNumbers: List<AdminSwishNumber>,
    sendInvitationEmail: Boolean,
): Outcome<BankIdOperationHandle, ApiError<ApiFailure>> = inviteNewAdmin(orgNo, email, ssn, swishNumbers, sendInvitationEmail)

/** Gives the admin with this user reference (swishNumber here) exactly these numbers. */
internal suspend fun AdminManagementService.updateAdminSwishNumbers(
    organizationNumber: String,
    swishNumber: String,
    admins: List<AdminSwishNumber>,
) = updateAdminSwishNumbers(orgNo = organizationNumber, userReference = swishNumber, swishNumbers = admins)
