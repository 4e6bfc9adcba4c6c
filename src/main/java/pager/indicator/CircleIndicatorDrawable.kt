/*
 * Draws a filled, anti-aliased circle in its bounds, whose radius follows scale and whose paint
 * takes the color, alpha and filter.
 */
package pager.indicator

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat

class CircleIndicatorDrawable() : IndicatorDrawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun updateColor() {
        paint.color = color
        invalidateSelf()
    }

    override fun updateScale() {
        // Only invalidates, because draw reads scale directly.
        invalidateSelf()
    }

    override fun draw(c: Canvas) {
        val bounds = bounds
        // Half the shorter side times scale: an 18-pixel square at scale 1 gives radius 9.
        val radius = bounds.width().coerceAtMost(bounds.height()) / 2f * scale
        c.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint)
    }

    override fun setAlpha(i: Int) {
        paint.alpha = i
        invalidateSelf()
    }

    override fun setColorFilter(filter: ColorFilter?) {
        paint.colorFilter = filter
        invalidateSelf()
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
