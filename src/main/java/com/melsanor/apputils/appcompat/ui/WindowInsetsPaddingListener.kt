/*
 * Applies either the top or the bottom system-window inset as the view's padding, keeping the
 * other padding sides. It returns the insets with that side set to zero, so the same inset is not
 * applied twice further down.
 */
package com.melsanor.apputils.appcompat.ui

import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

@RequiresApi(Build.VERSION_CODES.KITKAT_WATCH)
sealed class WindowInsetsPaddingListener(private val top: Boolean) : OnApplyWindowInsetsListener {
	override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
		// For example, with a top inset of 24 and a bottom inset of 48, a top listener sets the
		// top padding to 24 and returns a top of 0 and a bottom of 48.
		if (top) {
			val padding = insets.systemWindowInsetTop
			v.setPaddingRelative(v.paddingStart, padding, v.paddingEnd, v.paddingBottom)
		} else {
			val padding = insets.systemWindowInsetBottom
			v.setPaddingRelative(v.paddingStart, v.paddingTop, v.paddingEnd, padding)
		}

		// "Consume" the used inset
		return insets.replaceSystemWindowInsets(
				insets.systemWindowInsetLeft,
				if (top) 0 else insets.systemWindowInsetTop,
				insets.systemWindowInsetRight,
				if (top) insets.systemWindowInsetBottom else 0
		)
	}
}
