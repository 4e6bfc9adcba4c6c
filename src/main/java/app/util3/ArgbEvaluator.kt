package app.util3

import android.animation.TypeEvaluator

/**
 * This evaluator can be used to perform type interpolation between integer
 * values that represent ARGB colors.
 */
class ArgbEvaluator : TypeEvaluator<Int> {
    /**
     * This function returns the calculated in-between value for a color
     * interpolating between two endpoint colors. The format of the input
     * and output colors (startValue, endValue, and the return value) are
     * structured as `0xAARRGGBB`.
     */
    override fun evaluate(fraction: Float, startValue: Int, endValue: Int): Int {
        // The mask keeps alpha in 0..255 even though shr sign-extends when alpha's top bit is set.
        val startA = startValue shr 24 and 0xff
        val startR = startValue shr 16 and 0xff
        val startG = startValue shr 8 and 0xff
        val startB = startValue and 0xff
        val endA = endValue shr 24 and 0xff
        val endR = endValue shr 16 and 0xff
        val endG = endValue shr 8 and 0xff
        val endB = endValue and 0xff
        // Each channel is truncated toward zero: red 0x00 to 0xFF at fraction 0.5 gives 127.
        return (startA + ((endA - startA) * fraction).toInt()) shl 24 or
                ((startR + ((endR - startR) * fraction).toInt()) shl 16) or
                ((startG + ((endG - startG) * fraction).toInt()) shl 8) or
                (startB + (fraction * (endB - startB)).toInt())
    }
}
