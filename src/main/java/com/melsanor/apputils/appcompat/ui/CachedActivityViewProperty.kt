package com.melsanor.apputils.appcompat.ui

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import app.threading.Assertions
import app.threading.MainThread

/**
 * A property for views that registers itself in the provided cache and is created from
 * `findViewById()` when it was first accessed.
 */
internal class CachedActivityViewProperty(
	private val activity: FragmentActivity, @IdRes private val viewId: Int,
	private val cache: BindingRegistry,
	inject: ((View) -> Unit)?
) : ActivityFindViewProperty<View>(inject) {

	/**
	 * Unit, not null, marks a view that has not been looked up yet.
	 */
	private var cachedView: Any? = Unit

	override fun requireView(): View {
		if (!MainThread.isMainThread()) {
			Assertions.fail("You should only access views on the main thread")
		}
		if (cachedView != Unit) {
			return cachedView as View
		}

		val view = activity.findViewById<View>(viewId)
		// Only reached while nothing is cached, so registering happens on the first lookup.
		cache.register(this)
		cachedView = view
		return view!!
	}

}
