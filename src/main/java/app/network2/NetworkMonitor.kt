/*
 * Reports whether the default network has internet capability as Boolean values sent into a
 * channel. register first sends a reading of the active network, then the callbacks send later
 * changes: onAvailable sends true, and onLost or onUnavailable send false. If the initial reading
 * throws, the callback is unregistered before the error is rethrown.
 */
package app.network2

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.channels.SendChannel

interface NetworkMonitor {
    fun unregister()
    suspend fun register()

    @SuppressLint("MissingPermission")
    class NetworkCallback(
        private val connectivityManager: ConnectivityManager,
        private val channel: SendChannel<Boolean>
    ) : ConnectivityManager.NetworkCallback(), NetworkMonitor {
        // Set by every callback. Once it is true, register skips its initial reading, so an older
        // snapshot cannot follow a newer callback value.
        @Volatile
        private var closed = false

        override fun unregister() = connectivityManager.unregisterNetworkCallback(this)
        override suspend fun register() {
            // Registering before reading means a change that happens during the read is still
            // delivered by a callback.
            connectivityManager.registerDefaultNetworkCallback(this)
            /**
             * Send current state
             */
            try {
                val activeNetwork = connectivityManager.activeNetwork
                if (closed) return
                if (closed) return
                val capabilities = activeNetwork?.let {
                    connectivityManager.getNetworkCapabilities(it)
                }
                if (closed) return
                val hasInternet = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
                channel.trySend(hasInternet)
            } catch (t: Throwable) {
                // If unregistering also fails, that error is attached as suppressed, so the
                // original failure is the one that surfaces.
                try {
                    unregister()
                } catch (t1: Throwable) {
                    t.addSuppressed(t1)
                }
                throw t
            }
        }

        override fun onAvailable(network: Network) {
            closed = true
            channel.trySend(true)
        }

        override fun onLost(network: Network) {
            closed = true
            channel.trySend(false)
        }

        override fun onUnavailable() {
            closed = true
            channel.trySend(false)
        }
    }
}
