/*
 * Invoking it runs the held callback, or does nothing when the callback is null.
 */
package app.ui.common

class NetworkRetryAction(private val callback: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        callback?.invoke()
    }
}
