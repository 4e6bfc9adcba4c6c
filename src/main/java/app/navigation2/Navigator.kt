/*
 * Lets callers post NavigationState values and observe them as a Flow.
 */
package app.navigation2

import kotlinx.coroutines.flow.Flow

interface Navigator {
    fun navigateTo(state: NavigationState)
    fun getNavigationFlow(): Flow<NavigationState>
}
