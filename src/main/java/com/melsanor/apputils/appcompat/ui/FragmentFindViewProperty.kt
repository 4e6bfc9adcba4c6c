package com.melsanor.apputils.appcompat.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.c0_2
import androidx.lifecycle.i_2
import androidx.lifecycle.w_2
import kotlin.reflect.KProperty

/**
 * Base class for view properties of a fragment.
 */
abstract class FragmentFindViewProperty<T> : c0_2.k_2(), ViewProperty<T>, i_2
		where T : View {

	// Resolution delegates to requireView, so each subclass defines how the view is found.
	override fun resolve(thisRef: Any?, property: KProperty<*>): T {
		return requireView()
	}

	override fun c(owner: w_2) {
		throw NullPointerException()
	}

	override fun e(owner: w_2) {
		throw NullPointerException()
	}

	/**
	 * Called once the view is available.
	 */
	override fun k(
		fm: c0_2, f: Fragment, v: View,
		savedInstanceState: Bundle?
	) {
	}

}
