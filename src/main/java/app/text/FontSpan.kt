/*
 * Applies either a typeface or a font feature settings string to text, and which one it applies
 * depends on the constructor used.
 */
package app.text

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

// kind 0 applies font feature settings, any other kind applies a typeface
class FontSpan : MetricAffectingSpan {
    /**
     * Each constructor pairs kind with the matching value type, so the casts below always match.
     */
    val kind: Int
    val value: Any

    constructor(
        typeface: Typeface
    ) : super() {
        kind = 1
        value = typeface
    }

    constructor(
        features: String
    ) : super() {
        kind = 0
        value = features
    }

    override fun updateDrawState(
        paint: TextPaint
    ) {
        when (kind) {
            0 -> {
                paint.fontFeatureSettings = value as String
            }
            else -> {
                paint.typeface = value as Typeface
            }
        }
    }

    /**
     * Does the same as drawing, so measured widths match the drawn font.
     */
    override fun updateMeasureState(
        paint: TextPaint
    ) {
        when (kind) {
            0 -> {
                paint.fontFeatureSettings = value as String
            }
            else -> {
                paint.typeface = value as Typeface
            }
        }
    }
}
