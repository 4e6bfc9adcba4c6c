/*
 * Forces each line's ascent-to-descent span to a fixed pixel height while keeping the original
 * proportion between ascent and descent.
 */
package app.text

import android.graphics.Paint
import android.text.style.LineHeightSpan
import kotlin.math.ceil

class FixedLineHeightSpan(
    val height: Int
) : LineHeightSpan {
    override fun chooseHeight(
        text: CharSequence,
        start: Int,
        end: Int,
        top: Int,
        bottom: Int,
        metricsInt: Paint.FontMetricsInt
    ) {
        val descent = metricsInt.descent

        val originalTextHeight = descent - metricsInt.ascent
        // Skips degenerate metrics, which also avoids dividing by zero.
        if (originalTextHeight <= 0) {
            return
        }

        val targetTextHeight = height
        val ratio = targetTextHeight * 1f / originalTextHeight

        // scale the descent proportionally and give the rest of the target height to the ascent
        metricsInt.descent = ceil(descent * ratio.toDouble()).toInt()
        // For example, ascent -16, descent 4 and height 30 give ratio 1.5, so descent becomes 6
        // and ascent becomes -24.
        metricsInt.ascent = metricsInt.descent - targetTextHeight
    }
}
