package repository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import logging.AppLogger
import se.valreria.business.repository.model.SwishNumber

class SelectedSwishNumberRepository(private val preferences: AppPreferences) :
    OrganizationsRepository {
    /**
     * Starts from the value preferences.getLanguage2 returns at construction time.
     */
    private val selectedNumber = MutableStateFlow(preferences.getLanguage2())

    override fun observeSelectedNumber(): StateFlow<String> = selectedNumber

    override fun setCurrentSwishNumber(swishNumber: SwishNumber) =
        setSelectedNumber(swishNumber.number)

    /**
     * Updates observers first, then persists the number through preferences.setLanguage.
     */
    override fun setSelectedNumber(swishNumber: String) {
        AppLogger.info("Selecting swish number %s", swishNumber)
        selectedNumber.value = swishNumber
        preferences.setLanguage(swishNumber)
    }
}
