package settings.overview.state

import kotlinx.coroutines.CoroutineScope
import se.valreria.business.settings.overview.SettingsOverviewViewModel

internal class Logout(private val model: SettingsOverviewViewModel) {
    /**
     * Delegates to the authentication repository's logout and suspends until it returns.
     */
    suspend operator fun invoke(model: CoroutineScope) {
        this.model.authenticationRepository.logout()
    }
}
