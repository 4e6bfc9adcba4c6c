/*
 * Replacement span that draws its text unchanged but reserves the width of that text plus one
 * space, so a gap appears after the spanned characters without altering the string itself.
 */
package app.zalmenex.util

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import kotlin.math.roundToInt

internal class SpaceSpan : ReplacementSpan() {
    private val space = " "

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?,
    ): Int = when (text) {
        null -> 0
        else -> {
            // Width is the spanned text plus one space, rounded: 20.4 px plus 5.3 px gives 26; fm
            // is left untouched.
            val textSize = paint.measureText(text, start, end)
            val spaceSize = paint.measureText(space)
            (textSize + spaceSize).roundToInt()
        }
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint,
    ) {
        text?.let {
            // Drawn at the baseline y; the extra space width is simply left blank.
            canvas.drawText(text, start, end, x, y.toFloat(), paint)
        }
    }
}
