package com.melsanor.apputils.appcompat.ui

import android.view.View
import androidx.lifecycle.i_2
import androidx.lifecycle.w_2
import kotlin.reflect.KProperty

/**
 * Base class for properties created from `findViewById()`.
 *
 * @param callback Optional callback that receives the view on the lifecycle event [e].
 */
abstract class ActivityFindViewProperty<T : View>(
	protected val callback: ((T) -> Unit)?
) :
	ViewProperty<T>, i_2 {

	/**
	 * Resolution goes through requireView, so the subclass decides whether the lookup is cached.
	 */
	override fun resolve(thisRef: Any?, property: KProperty<*>): T {
		return requireView()
	}

	override fun e(owner: w_2) {
		callback?.invoke(requireView())
	}
}
