/*
 * Shared Interpolator singleton that forwards every getInterpolation call to a single
 * LinearOutSlowInInterpolator instance held in a private field.
 */
package com.melsanor.apputils.appcompat.ui

import android.view.animation.Interpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator

object DelegatingInterpolator : Interpolator {
	@Suppress("DEPRECATION")
	private val interpolator = LinearOutSlowInInterpolator()

	override fun getInterpolation(input: Float): Float = interpolator.getInterpolation(input)
}
