/*
 * Turns system network callbacks into a cold Flow of connectivity states, registering on
 * collection and unregistering when collection stops.
 */
package app.network2

import android.content.Context
import android.net.ConnectivityManager
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Network Connectivity
 *
 * Provides a flow of the device's network connectivity state, emitting only when it changes.
 */
object NetworkConnectivity {

    /**
     * Conflation keeps only the newest state for slow collectors, and distinctUntilChanged drops
     * repeats.
     */
    fun networkConnectivityFlow(context: Context): Flow<Boolean> = channelFlow {
        val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager
        val networkCallback = NetworkMonitor.NetworkCallback(connectivityManager, this)
        networkCallback.register()
        // Keeps the producer open until the collector cancels.
        awaitClose {
            networkCallback.unregister()
        }
    }.buffer(Channel.CONFLATED).distinctUntilChanged()
}
