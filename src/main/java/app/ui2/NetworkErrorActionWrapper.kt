/*
 * Separate type from ErrorActionWrapper, passed for network errors; null does nothing.
 */
package app.ui2

class NetworkErrorActionWrapper(val callback: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        callback?.invoke()
    }
}
