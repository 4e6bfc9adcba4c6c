package di

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Holds the session component while a user is logged in: a new one is created when the login state
 * turns true (admin login, seller shift login, a restored session) and it is dropped when the state
 * turns false at logout, so the next login starts with fresh session classes.
 */
class SessionComponentHolder(private val create: () -> FeatureComponent) {

    @Volatile
    var component: FeatureComponent? = null
        private set

    /**
     * Follows the login state (AuthRepository.observeLoginEnabled()). Unconfined, so a change is
     * applied in the thread that made it, before any screen of the new session can ask for it.
     */
    fun follow(loginState: Flow<Boolean?>) {
        loginState.onEach { onLoginStateChanged(it) }
            .launchIn(CoroutineScope(SupervisorJob() + Dispatchers.Unconfined))
    }

    @Synchronized
    fun onLoginStateChanged(loggedIn: Boolean?) {
        if (loggedIn == true) {
            if (component == null) component = create()
        } else {
            component = null
        }
    }
}
