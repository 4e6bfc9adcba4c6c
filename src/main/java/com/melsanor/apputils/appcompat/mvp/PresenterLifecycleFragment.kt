/*
 * Abstract holder nesting a lifecycle observer shaped like the top-level
 * LifecyclePresenterObserver: two type parameters, the first contravariant, overriding the create,
 * start, stop and destroy callbacks.
 */
package com.melsanor.apputils.appcompat.mvp

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

abstract class PresenterLifecycleFragment {

	class LifecyclePresenterObserver<in V, P> : DefaultLifecycleObserver {

		override fun onDestroy(owner: LifecycleOwner) {
			throw NullPointerException()
		}

		override fun onCreate(owner: LifecycleOwner) {
			throw NullPointerException()
		}

		override fun onStart(owner: LifecycleOwner) {
			throw NullPointerException()
		}

		override fun onStop(owner: LifecycleOwner) {
			throw NullPointerException()
		}
	}
}
