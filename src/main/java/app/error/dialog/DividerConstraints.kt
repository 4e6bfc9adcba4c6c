/*
 * Puts the divider on the row's bottom edge, starting at the text's start edge, so it is indented
 * past any icon.
 */
package app.error.dialog

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class DividerConstraints(private val textRef: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constraint: ConstrainScope) {
        with(constraint) {
            bottom.linkTo(parent.bottom)
            start.linkTo(textRef.start)
        }
    }

}
