package com.melsanor.apputils.appcompat.mvp

import androidx.lifecycle.i_2
import androidx.lifecycle.w_2

/**
 * V is declared in, so an observer typed for a supertype of V can be used where one for V is
 * expected.
 */
class LifecyclePresenterObserver<in V, P> : i_2 {

	override fun c(owner: w_2) {
		throw NullPointerException()
	}

	override fun e(owner: w_2) {
		throw NullPointerException()
	}

	override fun g(owner: w_2) {
		throw NullPointerException()
	}

	override fun h(owner: w_2) {
		throw NullPointerException()
	}
}
