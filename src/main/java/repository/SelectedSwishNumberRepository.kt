/*
 * Keeps the selected Swish number in a StateFlow mirrored to preferences, so observers see a
 * change at once and the choice outlives the process.
 */
package repository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import logging.AppLogger
import se.valreria.business.repository.model.SwishNumber

class SelectedSwishNumberRepository(private val preferences: AppPreferences) :
    OrganizationsRepository {
    /**
     * Starts from the value preferences.selectedSwishNumber holds at construction time.
     */
    private val selectedNumber = MutableStateFlow(preferences.selectedSwishNumber)

    /**
     * Exposed read-only, so only setSelectedNumber changes it; the value may be null.
     */
    override fun observeSelectedNumber(): StateFlow<String?> = selectedNumber

    /**
     * Uses only the number, so both setters share one path.
     */
    override fun setCurrentSwishNumber(swishNumber: SwishNumber) =
        setSelectedNumber(swishNumber.number)

    /**
     * Updates observers first, then persists the number in preferences.selectedSwishNumber.
     */
    override fun setSelectedNumber(swishNumber: String) {
        AppLogger.info("Selecting swish number %s", swishNumber)
        selectedNumber.value = swishNumber
        preferences.selectedSwishNumber = swishNumber
    }
}
