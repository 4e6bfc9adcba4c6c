/*
 * Converts a pixel amount into letter spacing relative to the scaled text size, or adds it to the
 * horizontal skew, in both measuring and drawing.
 */
package app.text

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

// mode 0 turns a pixel amount into letter spacing, any other mode adds the amount to the text skew
open class RelativeSpacingSpan(
    open val amount: Float,
    val mode: Int
) : MetricAffectingSpan() {
    fun applyRelativeLetterSpacing(
        paint: TextPaint
    ) {
        val paintTextSize = paint.textSize
        val paintTextScaleX = paint.textScaleX

        val gapWidth = paintTextSize * paintTextScaleX
        // A zero text size or scale leaves letter spacing unchanged instead of dividing by zero.
        if (gapWidth == 0.0f) {
            return
        }

        // Letter spacing is in ems, so amount 2 with size 20 and scale 1 gives 0.1.
        val relativeLetterSpacing = amount / gapWidth
        paint.letterSpacing = relativeLetterSpacing
    }

    override fun updateDrawState(
        paint: TextPaint
    ) {
        when (mode) {
            0 -> {
                applyRelativeLetterSpacing(paint = paint)
            }
            else -> {
                paint.textSkewX = paint.textSkewX + amount
            }
        }
    }

    override fun updateMeasureState(
        paint: TextPaint
    ) {
        when (mode) {
            0 -> {
                applyRelativeLetterSpacing(paint = paint)
            }
            else -> {
                paint.textSkewX = paint.textSkewX + amount
            }
        }
    }
}
