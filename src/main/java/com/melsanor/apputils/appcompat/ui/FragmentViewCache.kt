/*
 * Binding registry that also observes the owner's lifecycle, overriding property registration and
 * the destroy callback; registration first calls UiUtils.checkMainThread.
 */
package com.melsanor.apputils.appcompat.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class FragmentViewCache : BindingRegistry(), DefaultLifecycleObserver {

	override fun register(property: ViewProperty<*>) {
		UiUtils.checkMainThread()
		throw NullPointerException()
	}

	override fun onDestroy(owner: LifecycleOwner) {
		throw NullPointerException()
	}


}
