/*
 * OkHttp listener factory that returns one shared EventListener instance for every call.
 */
package threading

import okhttp3.Call
import okhttp3.EventListener

class FixedLifecycleFactory(private val lifecycle: EventListener) : EventListener.Factory {

    override fun create(source: Call): EventListener = lifecycle
}
