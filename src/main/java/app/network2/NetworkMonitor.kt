package app.network2

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.settings.m0_2
import jf.s_2

interface NetworkMonitor {
    fun unregister()
    suspend fun register()

    @SuppressLint("MissingPermission")
    class NetworkCallback(
        private val connectivityManager: ConnectivityManager,
        private val channel: s_2<Boolean>
    ) : ConnectivityManager.NetworkCallback(), NetworkMonitor {
        @Volatile
        private var closed = false

        override fun unregister() = connectivityManager.unregisterNetworkCallback(this)
        override suspend fun register() {
            // Registered first so changes during the snapshot read still arrive.
            connectivityManager.registerDefaultNetworkCallback(this)
            /**
             * Send current state
             */
            try {
                val activeNetwork = connectivityManager.activeNetwork
                // Each check stops once a callback has sent a state, so the stale snapshot never
                // overwrites it.
                if (closed) return
                m0_2.P()
                if (closed) return
                val capabilities = activeNetwork?.let {
                    connectivityManager.getNetworkCapabilities(it)
                }
                if (closed) return
                val hasInternet = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
                channel.E(hasInternet)
            } catch (t: Throwable) {
                // Unregister on failure; its own error is added as suppressed and the original
                // rethrown.
                try {
                    unregister()
                } catch (t1: Throwable) {
                    t.addSuppressed(t1)
                }
                throw t
            }
        }

        override fun onAvailable(network: Network) {
            // Any callback ends the initial snapshot in register.
            closed = true
            channel.E(true)
        }

        override fun onLost(network: Network) {
            closed = true
            channel.E(false)
        }

        override fun onUnavailable() {
            closed = true
            channel.E(false)
        }
    }
}
