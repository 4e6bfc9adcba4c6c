/*
 * Text field that paints a suffix right after the end of the last line of typed text, using the
 * layout's own paint so it matches the text style. The layout is centred within the padded height
 * to find the suffix baseline. Nothing is drawn when the field is empty.
 */
package se.valreria.business.refunds.create

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText
import se.valreria.business.R

class AmountSuffixEditText(context: Context, attrs: AttributeSet?): TextInputEditText(context, attrs) {

    /**
     * The resource is formatted with an empty argument and prefixed with a space, which separates
     * the suffix from the digits.
     */
    private val suffix = " " + context.getString(R.string.calculator_kr_amount, "")

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val layout = layout ?: return

        val suffixAreaTop = paddingTop.toFloat() + (height - paddingTop - paddingBottom - layout.height) / 2f

        val baseline = suffixAreaTop + layout.getLineBaseline(layout.lineCount - 1)
        val start = paddingLeft.toFloat() + layout.getLineWidth(layout.lineCount - 1)

        if(text.isNullOrEmpty()) return

        canvas.drawText(suffix, start, baseline, layout.paint)
        layout.paint.measureText(suffix)
    }
}
