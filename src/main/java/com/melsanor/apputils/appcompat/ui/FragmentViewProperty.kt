/*
 * Read-only delegate for a value built from a fragment's view: construction registers, with no
 * owner, a ViewBindingObserver given this delegate, provider, id and fragment on the
 * view-lifecycle-owner LiveData; reads throw IllegalStateException while view is null.
 */
package com.melsanor.apputils.appcompat.ui

import android.view.View
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class FragmentViewProperty<T : Any>(
	fragment: Fragment,
	private val viewProvider: (View) -> T,
	viewId: Int
) : ReadOnlyProperty<Any, T> {
	@JvmField
	internal var view: T? = null

	init {
		fragment.viewLifecycleOwnerLiveData.observeForever(
			ViewBindingObserver(this, viewProvider, viewId, fragment)
		)
	}

	@Suppress("UNCHECKED_CAST")
	override fun getValue(thisRef: Any, property: KProperty<*>): T =
		view ?: throw IllegalStateException("The Fragment's view is destroyed")
}
