/*
 * Sets a fixed letter spacing, in ems, for measuring and drawing, and replaces any spacing set by
 * earlier spans.
 */
package app.text

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class LetterSpacingSpan(
    val spacing: Float
) : MetricAffectingSpan() {
    override fun updateDrawState(
        textPaint: TextPaint
    ) {
        textPaint.letterSpacing = spacing
    }

    override fun updateMeasureState(
        textPaint: TextPaint
    ) {
        textPaint.letterSpacing = spacing
    }
}
