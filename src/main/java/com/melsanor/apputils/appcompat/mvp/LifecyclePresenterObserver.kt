/*
 * Lifecycle observer with two type parameters, the first contravariant, that overrides the owner's
 * create, start, stop and destroy callbacks; pause and resume keep DefaultLifecycleObserver's
 * empty defaults.
 */
package com.melsanor.apputils.appcompat.mvp

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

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
