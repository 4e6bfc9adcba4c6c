/*
 * Draws a half-transparent black layer with a rounded square hole cut out for the scanner.
 * updateHoleRect sizes the hole from the bounds and the top and bottom insets, and runs on every
 * bounds change. Changing topInset or bottomInset alone does not recompute the hole, so
 * updateHoleRect must be called afterwards.
 */
package app.qrscan.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import kotlin.math.min

import com.melsanor.apputils.appcompat.ui.dpToPx

class ScanOverlayDrawable(context: Context) : Drawable() {

    private val verticalMargin = context.resources.dpToPx(26f)
    private val horizontalMargin = context.resources.dpToPx(90f)
    private val cornerRadius = context.resources.dpToPx(32f)

    var topInset = 0
    var bottomInset = 0

    private var holeRect = RectF()

    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    fun updateHoleRect() {
        val originalBounds = bounds
        // Skipped while the bounds are empty or topInset is still 0, so the previous hole is kept,
        // which is empty at first.
        if (!originalBounds.isEmpty && topInset != 0) {
            val availableForScanner = originalBounds.height() - topInset - bottomInset - verticalMargin * 2
            // The side is the smaller of the free height and the free width. For example, with
            // 1000x2000 bounds, insets of 100 and 100, and margins of 50 and 150: height 1700,
            // width 700, side 700, top 650.
            val scannerSize = min(
                availableForScanner,
                originalBounds.width() - horizontalMargin * 2
            )

            val top = topInset + verticalMargin + (availableForScanner - scannerSize) / 2
            val bottom = top + scannerSize
            val centerHorizontally = originalBounds.exactCenterX()
            val left = centerHorizontally - scannerSize / 2
            val right = centerHorizontally + scannerSize / 2

            holeRect.set(left, top, right, bottom)

            invalidateSelf()
        }
    }

    override fun draw(canvas: Canvas) {
        // Black at alpha 128 of 255; the CLEAR paint then wipes out the rounded hole area.
        canvas.drawARGB(128, 0, 0, 0)
        canvas.drawRoundRect(holeRect, cornerRadius, cornerRadius, clearPaint)
    }

    override fun setAlpha(alpha: Int) {
        // Do nothing
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // Do nothing
    }

    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun onBoundsChange(bounds: Rect) {
        updateHoleRect()
    }

}
