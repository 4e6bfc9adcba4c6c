/*
 * Pins a child to the parent's start with standard padding and centres it vertically; ClickableRow
 * uses it for the leading icon.
 */
package app.error.dialog

import app.theme.Dimens
import androidx.constraintlayout.compose.ConstrainScope

object CenterConstraints :
    (ConstrainScope) -> Unit {
    override fun invoke(constraint: ConstrainScope) {
        with(constraint) {
            start.linkTo(parent.start, margin = Dimens.padding)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }
    }

}
