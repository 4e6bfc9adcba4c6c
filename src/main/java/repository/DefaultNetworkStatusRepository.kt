/*
 * Exposes connectivity as a flow of ConnectivityState by wrapping the Boolean flow from
 * NetworkConnectivity. Each collection of connectivityState collects the source again and maps
 * every Boolean to a state as it arrives.
 */
package repository

import android.content.Context
import android.provider.Settings
import app.network2.NetworkConnectivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DefaultNetworkStatusRepository(private val context: Context) : ConnectivityMonitor {
    private val statusFlow = StatusFlow(NetworkConnectivity.networkConnectivityFlow(context))
    override val connectivityState: Flow<ConnectivityState> = statusFlow

    private inner class StatusFlow(private val source: Flow<Boolean>) : Flow<ConnectivityState> {
        override suspend fun collect(collector: FlowCollector<ConnectivityState>) {
            val statusCollector = StatusCollector(collector)
            source.collect(statusCollector)
        }

        private inner class StatusCollector(private val collector: FlowCollector<ConnectivityState>) : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                val result: ConnectivityState = when {
                    value -> ConnectivityState.OK

                    // This check runs only when the source reports no connection. An airplane-mode
                    // setting above 0 gives FLIGHT_MODE, and anything else gives OFFLINE. The
                    // setting is read at each emission.
                    Settings.Global.getInt(context.contentResolver,
                            Settings.Global.AIRPLANE_MODE_ON) > 0 -> ConnectivityState.FLIGHT_MODE
                    else -> ConnectivityState.OFFLINE
                }
                collector.emit(result)
            }
        }
    }
}
