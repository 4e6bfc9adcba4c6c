package com.melsanor.apputils.appcompat.ui

import android.graphics.Color
import androidx.annotation.ColorInt
import b1.g_2
import f3.a_2
import app.util3.ThreadLocalDelegate

private val tempHSV by ThreadLocalDelegate { FloatArray(3) }

/**
 * The new alpha comes from the old alpha times factor, e.g. 200 * 0.5 = 100.
 */
internal fun @receiver:ColorInt Int.scaleAlpha(factor: Float): Int =
		a_2.f(this, g_2.b(Color.alpha(this) * factor))
