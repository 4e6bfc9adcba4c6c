/*
 * Runs the signing wait inside a child coroutineScope, so the loop's isActive check follows that
 * scope's cancellation.
 */
package admin.management.ui

import kotlinx.coroutines.coroutineScope
import se.valreria.business.zalmenex.AdminManagementViewModel

internal suspend fun AdminManagementViewModel.awaitBankIdSuccess() =
    coroutineScope { awaitBankIdSuccessLambda(this) }
