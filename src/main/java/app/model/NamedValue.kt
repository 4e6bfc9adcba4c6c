/*
 * Named value base with an enabled flag, a start time and an optional holder.
 */
package app.model

abstract class NamedValue(val name: String, val enabled: Boolean) {
    var startTime = -1L
    var holder: NamedValueHolder? = null

    abstract fun elapsedMillis(): Long
    override fun toString() = name
}
