/*
 * Shared interpolator that forwards every input unchanged to one FastOutLinearInInterpolator and
 * returns its result.
 */
package com.melsanor.apputils.appcompat.ui

import android.view.animation.Interpolator

object SmoothInterpolator : Interpolator {

	private val delegate = androidx.interpolator.view.animation.FastOutLinearInInterpolator()

	override fun getInterpolation(input: Float): Float {
		return delegate.getInterpolation(input)
	}
}
