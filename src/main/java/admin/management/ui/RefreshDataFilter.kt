package admin.management.ui

import app.dataresult.DataResult

/**
 * True for the loaded admins (DataResult.Success), so a wait after a reload ends with the reloaded
 * list; a Loading conflated away by the state flow cannot keep it waiting.
 */
private suspend fun dataFilter(value: DataResult<*>): Boolean = value is DataResult.Success

/** The filter that AdminManagementViewModel.awaitBankIdSuccessLambda waits with (see dataFilter). */
internal class RefreshDataFilter : suspend (DataResult<*>) -> Boolean {
    override suspend fun invoke(value: DataResult<*>): Boolean = dataFilter(value)
}
