/*
 * refresh publishes Loading, then fetches every sale shift in viewModelScope and publishes either
 * the grouped list items or the error. The fetched shifts stay in shiftsById so the screen can
 * look them up by id.
 */
package app.telvano.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.dataresult.DataResult
import app.navigation2.Navigator
import app.zalmenex.util.formatRange
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import logging.AppLogger
import repository.AppPreferences
import repository.SellerSessionRepository
import repository.TorraLorRepository
import se.valreria.business.repository.model.TorraLor

/**
 * Loads the admin's sales shifts and lists them grouped per payment number, each group under a
 * header that counts its shifts.
 */
class TelvaNoListViewModel(
    private val shiftRepository: TorraLorRepository,
    private val sessionManager: SellerSessionRepository,
    private val userRepository: AppPreferences,
    private val navigator: Navigator
) : ViewModel() {

    private val mutableItems = MutableLiveData<DataResult<List<TorraLorListItem>>>()
    val items: LiveData<DataResult<List<TorraLorListItem>>> = mutableItems

    /**
     * The shifts of the last load by id, for the list's clicks.
     */
    var shiftsById: Map<String, TorraLor> = emptyMap()
        private set

    /**
     * Each call starts its own fetch without stopping an earlier one, so the fetch that finishes
     * last sets the result.
     */
    fun refresh() {
        mutableItems.value = DataResult.Loading
        viewModelScope.launch {
            mutableItems.value = try {
                val shifts = shiftRepository.allSaleShifts()
                // When two shifts share an id, the later one in the list is kept.
                shiftsById = shifts.associateBy { it.id }
                DataResult.Success(toItems(shifts))
            } catch (e: Exception) {
                // Cancellation, such as when the view model is cleared, is passed on instead of
                // being shown as an error.
                if (e is CancellationException) throw e
                AppLogger.error(e, "loading sales shifts failed")
                DataResult.Error(e)
            }
        }
    }

    /**
     * Groups are ordered by number, and each starts with a header holding its size, followed by
     * its shifts ordered by validFrom. For shifts numbered 2, 1, 2, where the first 2 starts
     * later, the result is header 1 (1), that shift, header 2 (2), the earlier 2 shift, then the
     * later one. No shifts give an empty list.
     */
    private fun toItems(shifts: List<TorraLor>): List<TorraLorListItem> =
        shifts.groupBy { it.swishNumber.number }.toSortedMap().values.flatMap { group ->
            listOf<TorraLorListItem>(SwishNumberHeaderItem(group.first().swishNumber, group.size)) +
                group.sortedBy { it.validFrom }.map { shift ->
                    TorraLorItem(
                        id = shift.id,
                        organizationId = shift.swishNumber.organization.id,
                        name = shift.name,
                        validity = formatRange(shift.validFrom, shift.validTo),
                        hasExpired = shift.hasEnded(),
                        sellerCount = shift.sellerCount,
                        activeCount = shift.activeCount,
                    )
                }
        }
}
