package app.livedata.event

/**
 * Used as a wrapper for data that is exposed via a LiveData that represents an event.
 */
open class Event<out T>(val content: T) {

    /**
     * Flipped to true on first delivery; a handled event is never passed on again.
     */
    var handled = false

}
