/*
 * Supplies the indicator's stud square, recomputed from the indicator's current sizes on every
 * call.
 */
package dordavex.ui2

import android.graphics.RectF
import se.valreria.business.dordavex.util.BatteryIndicatorView

internal class BatteryIndicatorBounds(
    val indicator: BatteryIndicatorView
) : () -> RectF {
    override fun invoke(): RectF {
        val left = indicator.padding + indicator.bodyWidth + indicator.terminalWidth + indicator.gapWidth
        // Body middle minus studInset, so the square of side 2 * studInset is centered on it
        // vertically: padding 2, bodyHeight 20 and studInset 4 give top 8 and bottom 16.
        val studCenter = indicator.padding + indicator.bodyHeight / 2f - indicator.studInset

        return RectF(
            left - indicator.studInset * 2,
            studCenter,
            left,
            studCenter + indicator.studInset * 2
        )
    }
}
