package com.melsanor.apputils.appcompat.ui

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import app.threading.Assertions
import app.threading.MainThread

/**
 * A property for views that is looked up with `findViewById()` on every access.
 */
internal class ActivityViewProperty(
	private val activity: FragmentActivity, @IdRes private val viewId: Int,
	inject: ((View) -> Unit)?
) : ActivityFindViewProperty<View>(inject) {

	override fun requireView(): View {
		if (!MainThread.isMainThread()) {
			Assertions.fail("You should only access views on the main thread")
		}
		// Nothing is cached: every access runs findViewById again, so a replaced view is picked up
		// each time.
		return activity.findViewById<View>(viewId)!!
	}

}
