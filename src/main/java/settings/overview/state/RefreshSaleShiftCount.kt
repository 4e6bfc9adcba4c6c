/*
 * Updates the shift count shown in the admin settings state. It looks up the session's number,
 * skips sellers, counts the sale shifts that have not ended and writes that count into an admin
 * state.
 */
package settings.overview.state

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import logging.AppLogger
import se.valreria.business.repository.model.AuthorityRole
import se.valreria.business.settings.overview.SettingsOverviewViewModel

internal class RefreshSaleShiftCount(
    private val model: SettingsOverviewViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        AppLogger.log("fetching saleshifts")
        // Throws if sessionManager is null.
        val swishNumber = this.model.sessionManager!!.fetchSwishNumber()
        val isSeller =
            swishNumber.organization.role == AuthorityRole.SELLER
        if (isSeller) return

        // Any failure, including a null adminTelvaNoRepository, gives null and leaves the state as
        // it is. For example, 3 shifts with 1 ended give a count of 2.
        val shiftCount = runCatching {
            return@runCatching model.adminTelvaNoRepository!!.allSaleShifts().filter {
                !it.hasEnded()
            }.size
        }.getOrNull()

        // Only an admin state carries a shift count; other states stay unchanged
        if (shiftCount != null) {
            model.state.update {
                if (it is RankedItem.Admin) {
                    it.copy(shiftCount = shiftCount)
                } else {
                    it
                }
            }
        }
    }
}
