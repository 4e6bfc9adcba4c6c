/*
 * Holds a started e-ID signing with what to show while it runs and after it.
 */
package admin.management.ui

import adminmanagement.BankIdOperationHandle

data class OngoingBankIdOperation(
    val handle: BankIdOperationHandle,
    val nextDestination: AdminEvent?,
    val successToastMessageRes: Int,
    val loadingMessage: Int,
)
