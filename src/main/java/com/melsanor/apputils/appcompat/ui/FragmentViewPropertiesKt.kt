/*
 * Wraps the fragment, a View-to-T mapper and an optional view id, which defaults to NO_ID, in a
 * FragmentViewProperty delegate.
 */
package com.melsanor.apputils.appcompat.ui

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty

internal fun <T : Any> Fragment.fragmentViewProperty(
	viewProvider: (View) -> T,
	@IdRes viewId: Int = View.NO_ID
): ReadOnlyProperty<Any, T> = FragmentViewProperty(this, viewProvider, viewId)
