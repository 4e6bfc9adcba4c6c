/*
 * Finds the operating-info event to show for the APP_BUSINESS channel and prefers an active event
 * over a planned one. getOperatingInfo first calls fetchOperatingInfoFallback and returns a match
 * wrapped as ActiveEvent. After a failure or when there is no match, it calls fetchOperatingInfo
 * and wraps that match as PlannedEvent. Fetch errors other than cancellation are logged and end as
 * null instead of being thrown.
 */
package repository

import app.dataresult.DataResult
import logging.AppLogger
import se.valreria.business.repository.datasources.OperatingInfoDataSource
import se.valreria.business.repository.model.OperatingInfo
import se.valreria.business.repository.model.OperatingInfoChannelName
import se.valreria.business.repository.model.OperatingInfoData
import se.valreria.business.repository.util.ApiErrorException
import ui.sorting.SortComparator
import java.util.concurrent.CancellationException

class DefaultOperatingInfoRepository(private val dataSource: OperatingInfoDataSource) : OperatingInfoSource {
    private val sortOrder = SortComparator.BY_OPERATING_TYPE

    /**
     * Downloads operating info events for the APP_BUSINESS channel.
     * If an active event exists, returns that. If not, checks for a planned event.
     */
    override suspend fun getOperatingInfo(): OperatingInfo? {
        val dataResult = try {
            DataResult.Success(dataSource.fetchOperatingInfoFallback())
        } catch (e: Exception) {
            // Cancellation is rethrown so that a cancelled coroutine stops, rather than being
            // logged as a failed fetch and falling through to the planned lookup.
            if (e is CancellationException) throw e
            AppLogger.error(e, "getAsDataResult got error")
            DataResult.Error(ApiErrorException.fromThrowable(e))
        }
        when (dataResult) {
            is DataResult.Error -> {
                AppLogger.warn("Error fetching active operating info: ${dataResult.throwable}")
            }
            is DataResult.Success -> {
                // eventType 2 makes selectOperatingInfo wrap its match as ActiveEvent.
                val event = selectOperatingInfo(dataResult.data, eventType = 2)
                if (event != null)
                    return event
            }
            // The try above yields only Success or Error, so this branch does nothing.
            DataResult.Loading -> Unit
        }
        // Reached after an error, or after a success that holds no APP_BUSINESS event.
        return fetchPlannedOperatingInfo()
    }

    private suspend fun fetchPlannedOperatingInfo(): OperatingInfo? {
        val dataResult = try {
            DataResult.Success(dataSource.fetchOperatingInfo())
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            AppLogger.error(e, "getAsDataResult got error")
            DataResult.Error(ApiErrorException.fromThrowable(e))
        }
        when (dataResult) {
            is DataResult.Error -> {
                AppLogger.warn("Error fetching planned operating info: ${dataResult.throwable}")
            }
            is DataResult.Success -> {
                // A successful fetch with no matching event also returns null here.
                return selectOperatingInfo(dataResult.data, eventType = 1)
            }
            DataResult.Loading -> Unit
        }
        return null
    }

    /**
     * Example: if the sorted events are A, with other channels only, and then B, with
     * APP_BUSINESS, eventType 1 returns PlannedEvent(B). A list with no matching event returns
     * null whatever eventType is.
     */
    private fun selectOperatingInfo(events: List<OperatingInfoData>, eventType: Int): OperatingInfo? {
        // After sorting with BY_OPERATING_TYPE, the first event that lists APP_BUSINESS is returned
        // and later ones are ignored.
        events.sortedWith(sortOrder).forEach { event ->

            val isOperatingInfoAppBusiness = event.channels.any { it.name == OperatingInfoChannelName.APP_BUSINESS }
            if (isOperatingInfoAppBusiness)
                return when (eventType) {
                    1 -> OperatingInfo.PlannedEvent(event)
                    2 -> OperatingInfo.ActiveEvent(event)
                    0 -> throw NullPointerException()
                    else -> throw NoWhenBranchMatchedException()
                }
        }
        return null
    }
}
