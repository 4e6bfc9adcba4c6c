/*
 * A shared no-op toggle handler, ToggleRow's default onCheckedChange.
 */
package app.error.dialog

object EmptyToggleAction : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) = Unit
}
