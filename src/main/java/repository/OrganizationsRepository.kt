package repository

import kotlinx.coroutines.flow.StateFlow
import se.valreria.business.repository.model.SwishNumber

interface OrganizationsRepository {
    fun setCurrentSwishNumber(number: SwishNumber)
    /**
     * valreRiaNumber treats both null and empty as no number selected.
     */
    fun observeSelectedNumber(): StateFlow<String?>
    fun setSelectedNumber(swishNumber: String)
}
