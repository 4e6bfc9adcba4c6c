package app.inject

/**
 * A value provided later. Written from its only caller, app.popup.DispatchRunnable (case 3, R8's
 * copy of a library's deferred provider, which the app never posts).
 */
fun interface Provider {
    fun get(): Any?
}

interface Deferred {
    /** Told once, when the provider is set. */
    fun interface Listener {
        fun onProvided(provider: Provider)
    }
}
