/*
 * Base drawable holding the color and scale that subclasses render through their update hooks.
 */
package pager.indicator

import android.graphics.drawable.Drawable

abstract class IndicatorDrawable : Drawable() {
    abstract fun updateScale()
    abstract fun updateColor()
    var color: Int = 0
    var scale: Float = 0F
}
