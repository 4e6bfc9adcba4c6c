/*
 * Navigation and action events for the admin management screens. Done is the event that both add
 * and delete flows dispatch after signing completes, and StartBankId carries the auto-start token
 * those flows return.
 */
package admin.management.ui

import adminmanagement.AdminSwishNumber

sealed class AdminEvent {

  object Close : AdminEvent()

  object Refresh : AdminEvent()

  object Done : AdminEvent()

  data class AdminDetails(val id: String) : AdminEvent()

  data class Invite(val preselected: AdminSwishNumber? = null) : AdminEvent()

  data class AdminsForSwishNumber(val swishNumber: AdminSwishNumber) : AdminEvent()

  data class ManageAccount(val swishNumber: AdminSwishNumber) : AdminEvent()

  data class StartBankId(val autoStartToken: String) : AdminEvent()

  object Open : AdminEvent()

  data class SendAdminInvite(val adminEmail: String) : AdminEvent()
}
