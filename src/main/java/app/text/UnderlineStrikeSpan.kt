/*
 * Sets underline and strike-through for drawing only, and a false flag clears that decoration if
 * an earlier span set it.
 */
package app.text

import android.text.TextPaint
import android.text.style.CharacterStyle

class UnderlineStrikeSpan(
    val underlined: Boolean,
    val struckThrough: Boolean
) : CharacterStyle() {
    override fun updateDrawState(
        textPaint: TextPaint
    ) {
        textPaint.isUnderlineText = underlined
        textPaint.isStrikeThruText = struckThrough
    }
}
