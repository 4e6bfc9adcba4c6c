package com.melsanor.apputils.appcompat.ui

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.reflect.KProperty

/**
 * Base class for properties created from `findViewById()`.
 *
 * @param callback Optional callback that receives the view on the lifecycle event [onCreate].
 */
abstract class ActivityFindViewProperty<T : View>(
	protected val callback: ((T) -> Unit)?
) :
	ViewProperty<T>, DefaultLifecycleObserver {

	/**
	 * Resolution goes through requireView, so the subclass decides whether the lookup is cached.
	 */
	override fun getValue(thisRef: Any, property: KProperty<*>): T {
		return requireView()
	}

	override fun onCreate(owner: LifecycleOwner) {
		callback?.invoke(requireView())
	}
}
