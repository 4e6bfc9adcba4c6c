/*
 * Callable that forwards each invocation to the wrapped callback unchanged.
 */
package adminhistory

class InvokeCallback(private val callback: () -> Unit) : () -> Unit {
    override operator fun invoke() {
        callback()
    }
}
