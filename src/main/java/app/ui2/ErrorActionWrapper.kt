/*
 * Wraps an optional callback as a function that does nothing on null.
 */
package app.ui2

class ErrorActionWrapper(val callback: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        callback?.invoke()
    }
}
