/*
 * Applies each frame of an ARGB animator to the toolbar background; animatedValue must be an Int.
 */
package app.ui2

import android.animation.ValueAnimator
import androidx.appcompat.widget.Toolbar

class ToolbarColorUpdateListener constructor(private val toolbar: Toolbar) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        toolbar.setBackgroundColor(animation.animatedValue as Int)
    }
}
