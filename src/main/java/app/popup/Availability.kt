package app.popup

/**
 * Tells whether a feature can be used right now.
 */
interface Availability {
    fun isAvailable(): Boolean
}
