/*
 * Pager indicator whose item count comes from an adapter count, and which re-scales its drawables
 * whenever the current position changes.
 */
package pager.indicator

import android.content.Context
import android.util.AttributeSet

abstract class AdapterPagerIndicator(
    context: Context,
    attributeSet: AttributeSet?
) : BasePagerIndicator(context, attributeSet) {
    abstract val adapterCount: Int

    final override val itemCount: Int
        get() = if (isInEditMode) 5 else adapterCount

    final override var currentPosition: Float = 0f
        set(value) {
            field = value
            updateScales()
        }

    init {
        // In the layout editor it shows 5 items, with the position at 0.8, between the first two.
        if (isInEditMode) {
            currentPosition = 0.8f
            updateDrawables()
        }
    }
}
