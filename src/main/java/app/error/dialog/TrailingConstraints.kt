/*
 * Pins the trailing slot to the parent's end with standard padding and centres it vertically,
 * mirroring CenterConstraints.
 */
package app.error.dialog

import app.theme.Dimens
import androidx.constraintlayout.compose.ConstrainScope

object TrailingConstraints :
    (ConstrainScope) -> Unit {
    override fun invoke(constraint: ConstrainScope) {
        with(constraint) {
            end.linkTo(parent.end, margin = Dimens.padding)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }
    }

}
