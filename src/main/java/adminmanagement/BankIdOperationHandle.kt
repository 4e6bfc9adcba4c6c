/*
 * Groups one BankID operation's identifiers with a nextDestination event, which defaults to
 * AdminEvent.Done.
 */
package adminmanagement

import admin.management.ui.AdminEvent

data class BankIdOperationHandle(
    val instructionUUID: String,
    val autoStartToken: String,
    val orgNo: String,
    val nextDestination: AdminEvent = AdminEvent.Done,
)
