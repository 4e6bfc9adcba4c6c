package textformat

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import kotlin.math.roundToInt

/**
 * Shows a dash after the spanned characters without adding it to the text: on the last digit of
 * the birth date a personal number reads "YYYYMMDD-NNNN" while the field holds only digits.
 */
class SsnSpan : ReplacementSpan() {
    private val dash = "-"

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        if (text == null) 0 else (paint.measureText(text, start, end) + paint.measureText(dash)).roundToInt()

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
        if (text == null) return
        canvas.drawText(text, start, end, x, y.toFloat(), paint)
        canvas.drawText(dash, x + paint.measureText(text, start, end), y.toFloat(), paint)
    }
}
