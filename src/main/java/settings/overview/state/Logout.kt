package settings.overview.state

import kotlinx.coroutines.CoroutineScope
import se.valreria.business.settings.overview.SettingsOverviewViewModel

internal class Logout(private val model: SettingsOverviewViewModel) {
    /**
     * Delegates to the authentication repository's session refresh and suspends until it returns.
     */
    suspend operator fun invoke(model: CoroutineScope) {
        this.model.authenticationRepository.refreshSession()
    }
}
