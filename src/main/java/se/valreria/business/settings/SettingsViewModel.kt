/*
 * Holds settings state: the organization repository, a destination events flow and a layout config
 * that leaves immersive mode on by default.
 */
package se.valreria.business.settings

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import app.settings2.SettingsDestination
import repository.AuthRepository
import repository.OrganizationsRepository
import repository.SellerSessionRepository
import se.valreria.business.repository.model.SwishNumber

class SettingsViewModel(
    val swishNumberStore: OrganizationsRepository,
    private val userRepository: SellerSessionRepository?,
    private val authenticationRepository: AuthRepository,
    val layoutConfig: LayoutConfig = LayoutConfig(immersiveDisabled = false)
) : ViewModel() {

    /**
     * This scope is separate from viewModelScope. With SupervisorJob, one failing child does not
     * cancel the other children.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * There is no replay or buffer. Emits made while nothing is collecting are dropped.
     */
    val events = MutableSharedFlow<SettingsDestination>()

    /**
     * A number picked in the number picker becomes the current number.
     */
    fun selectSwishNumber(swishNumber: SwishNumber) {
        swishNumberStore.setCurrentSwishNumber(swishNumber)
    }
}
