/*
 * A shared function object that does nothing, used as a default callback.
 */
package app.error.dialog

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
