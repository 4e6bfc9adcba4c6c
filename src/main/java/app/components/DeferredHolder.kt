package app.components

import app.entries.ComponentEntry
import app.entries.ServiceEntry
import app.inject.Deferred
import app.inject.Provider
import app.keys.Key

/*
 * Written from their only caller, app.popup.DispatchRunnable (cases 3 to 5, R8's copies of a
 * library's deferred provider and component registration, which the app never posts).
 */

/** The provider not yet set. */
object ProviderState {
    @JvmField
    val EMPTY = Provider { null }
}

/** A provider set once; the listener waiting for it is told then. */
class DeferredHolder(@JvmField var pendingListener: Deferred.Listener?) {
    @JvmField
    var provider: Provider = ProviderState.EMPTY
}

/** Makes an entry per key of the components it registers. */
class ComponentRegistry {
    @JvmField
    val entries = mutableListOf<ComponentEntry>()

    fun createEntry(key: Key): ComponentEntry? = ComponentEntry(key)
}

/** Makes an entry per key of the services it registers. */
class ServiceRegistry {
    @JvmField
    val entries = mutableListOf<ServiceEntry>()

    fun createEntry(key: Key): ServiceEntry? = ServiceEntry(key)
}
