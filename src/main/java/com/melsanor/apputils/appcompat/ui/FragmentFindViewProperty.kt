/*
 * Base for fragment view properties that also receive fragment-manager and lifecycle callbacks:
 * reading the delegated property returns whatever the subclass's requireView yields, and the
 * view-created callback is left empty for subclasses to override.
 */
package com.melsanor.apputils.appcompat.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.reflect.KProperty

/**
 * Base class for view properties of a fragment.
 */
abstract class FragmentFindViewProperty<T> : FragmentManager.FragmentLifecycleCallbacks(), ViewProperty<T>, DefaultLifecycleObserver
		where T : View {

	// Each read calls requireView again; this class stores no view itself.
	override fun getValue(thisRef: Any, property: KProperty<*>): T {
		return requireView()
	}

	override fun onDestroy(owner: LifecycleOwner) {
		throw NullPointerException()
	}

	override fun onCreate(owner: LifecycleOwner) {
		throw NullPointerException()
	}

	/**
	 * Called once the view is available.
	 */
	override fun onFragmentViewCreated(
		fm: FragmentManager, f: Fragment, v: View,
		savedInstanceState: Bundle?
	) {
	}

}
