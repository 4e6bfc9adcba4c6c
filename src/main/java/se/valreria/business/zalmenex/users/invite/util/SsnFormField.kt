/*
 * A text input that puts an `SsnSpan` on the eighth character and draws a hint string while it is
 * focused and empty. After each edit, the text watcher reapplies the span and re-evaluates the
 * hint. A focus change re-evaluates it too, and `onDraw` paints the hint only while the cached
 * flag is set.
 */
package se.valreria.business.zalmenex.users.invite.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.text.Editable
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText
import se.valreria.business.R
import textformat.SsnSpan

@SuppressLint("AppCompatCustomView")
class SsnFormField(
    context: Context,
    attrs: AttributeSet?,
) : TextInputEditText(context, attrs) {
    companion object {
        private const val ZERO_INDEX = 0
    }

    private val guidePaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)

    /**
     * One shared span instance, so removing it before reapplying it leaves at most one on the
     * text.
     */
    private val ssnSpan = SsnSpan()

    private var showGuide: Boolean = false

    init {
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                refreshGuideState()

                s?.apply {
                    removeSpan(ssnSpan)

                    // The span covers only index 7; for "12345678" it sits on the "8". Shorter
                    // text carries no span.
                    if (length >= 8) {
                        setSpan(
                            ssnSpan,
                            7,
                            8,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
                        )
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Only invalidates when the flag changes, which avoids redrawing on every keystroke.
     */
    private fun refreshGuideState() {
        val showGuide = hasFocus() && text.isNullOrEmpty()
        if (this.showGuide != showGuide) {
            this.showGuide = showGuide
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!showGuide) {
            return
        }
        // Copying the layout's paint makes the hint use the same font and size as the typed text.
        guidePaint.set(layout.paint)
        guidePaint.color = context.getColor(R.color.icon_button_color)

        // The hint starts after the width of the last line and sits on its baseline, shifted by
        // the vertical centering of the layout within the padding.
        canvas.drawText(
            context.getString(R.string.pin_input_guide),
            paddingLeft.toFloat() + layout.getLineWidth(layout.lineCount - 1),
            paddingTop.toFloat() + (height - paddingTop - paddingBottom - layout.height) / 2f +
                layout.getLineBaseline(layout.lineCount - 1),
            guidePaint,
        )
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        // Gaining or losing focus can change whether the hint is shown.
        refreshGuideState()
    }
}
