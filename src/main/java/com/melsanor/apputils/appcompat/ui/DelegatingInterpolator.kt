package com.melsanor.apputils.appcompat.ui

import android.view.animation.Interpolator
import z3.c_2

/**
 * One shared instance; every call goes to the wrapped interpolator.
 */
object DelegatingInterpolator : Interpolator {
	@Suppress("DEPRECATION")
	private val interpolator = c_2()

	override fun getInterpolation(input: Float): Float = interpolator.getInterpolation(input)
}
