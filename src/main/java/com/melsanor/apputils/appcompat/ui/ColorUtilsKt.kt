/*
 * Scales a color int's alpha channel by a factor, rounding to the nearest value; alpha 200 times
 * 0.5 becomes 100.
 */
package com.melsanor.apputils.appcompat.ui

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import kotlin.math.roundToInt
import app.util3.ThreadLocalDelegate

private val tempHSV by ThreadLocalDelegate { FloatArray(3) }

internal fun @receiver:ColorInt Int.scaleAlpha(factor: Float): Int =
		ColorUtils.setAlphaComponent(this, (Color.alpha(this) * factor).roundToInt())
