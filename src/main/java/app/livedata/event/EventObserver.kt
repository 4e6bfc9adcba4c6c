package app.livedata.event

import androidx.lifecycle.Observer

class EventObserver<T>(private val handler: (T) -> Unit) : Observer<Event<T>> {

    override fun onChanged(event: Event<T>) {
        // Hand the content over only the first time the event is seen
        val content = event?.let {
            if (it.handled) {
                null
            } else {
                it.handled = true
                it.content
            }
        }
        // A null event, an already handled event or null content never reaches the handler.
        content?.let(handler)
    }

}
