/*
 * Builds the text constraints for ClickableRow from the icon resource and the icon and trailing
 * references that ClickableRow passes in.
 */
package app.error.dialog

import app.theme.Dimens
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class IconConstraints(
    private val icon: Int?,
    private val iconRef: ConstrainedLayoutReference,
    private val trailingRef: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constraint: ConstrainScope) {
        with(constraint) {
            // The text fills the space between the icon (or the parent start) and the trailing content
            if (icon != null)
                // The check is on icon, not iconRef: the reference always exists, but with a null
                // icon no Image is constrained to it.
                start.linkTo(iconRef.end, margin = Dimens.padding)
            else
                start.linkTo(parent.start, margin = Dimens.padding)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            end.linkTo(trailingRef.start, margin = Dimens.padding)
            // Without this the text would keep its own width and could run under the trailing
            // slot.
            width = Dimension.fillToConstraints
        }
    }

}
