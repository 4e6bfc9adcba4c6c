/*
 * Shifts the baseline by a fraction of the ascent, in measuring and drawing alike.
 */
package app.text

import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import kotlin.math.ceil

open class BaselineShiftSpan(
    open val shiftRatio: Float
) : MetricAffectingSpan() {
    override fun updateDrawState(textPaint: TextPaint) {
        // Ascent is negative, so ratio 0.5 with ascent -20 gives -10, which raises the text 10 px.
        val deltaBaseline = ceil(textPaint.ascent() * shiftRatio)
        textPaint.baselineShift += deltaBaseline.toInt()
    }

    override fun updateMeasureState(textPaint: TextPaint) {
        val deltaBaseline = ceil(textPaint.ascent() * shiftRatio)
        textPaint.baselineShift += deltaBaseline.toInt()
    }
}
