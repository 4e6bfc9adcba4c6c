/*
 * Declares a source that publishes connectivity changes as a flow of ConnectivityState values.
 */
package repository

import kotlinx.coroutines.flow.Flow

interface ConnectivityMonitor {
    val connectivityState: Flow<ConnectivityState>
}
