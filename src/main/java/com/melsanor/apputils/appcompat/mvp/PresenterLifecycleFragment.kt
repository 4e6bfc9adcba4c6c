package com.melsanor.apputils.appcompat.mvp

import androidx.lifecycle.i_2
import androidx.lifecycle.w_2

abstract class PresenterLifecycleFragment {

	/**
	 * Declares V as in as well, so it is contravariant in V like the top-level observer.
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
}
