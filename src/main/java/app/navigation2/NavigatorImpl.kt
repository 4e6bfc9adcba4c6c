/*
 * Broadcasts navigation states: navigateTo emits on a main-thread scope, and getNavigationFlow
 * hands out the same flow as read-only.
 */
package app.navigation2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class NavigatorImpl : Navigator {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * With no replay or buffer, emit waits for every current collector, and a state sent while
     * nobody collects is lost.
     */
    private val navigationChannel = MutableSharedFlow<NavigationState>()
    private val navigationFlow = navigationChannel.asSharedFlow()

    override fun navigateTo(state: NavigationState) {
        scope.launch {
            navigationChannel.emit(state)
        }
    }

    override fun getNavigationFlow(): Flow<NavigationState> {
        return navigationFlow
    }
}
