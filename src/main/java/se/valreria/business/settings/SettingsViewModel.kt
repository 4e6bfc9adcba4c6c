package se.valreria.business.settings

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import app.settings2.SettingsDestination
import repository.AuthenticationRepository
import repository.OrganizationsRepository
import repository.SellerSessionRepository

class SettingsViewModel(
    private val organizationsRepository: OrganizationsRepository,
    private val userRepository: SellerSessionRepository,
    private val authenticationRepository: AuthenticationRepository
) : ViewModel() {

    /**
     * SupervisorJob keeps one failed child from cancelling the others; work runs on the main
     * thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * No replay or buffer: emit suspends until collectors receive it, and events sent with no
     * collector are lost.
     */
    private val events = MutableSharedFlow<SettingsDestination>()
}
