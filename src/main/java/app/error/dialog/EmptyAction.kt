/*
 * A shared no-op click handler, IconRow's default onClick.
 */
package app.error.dialog

object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
