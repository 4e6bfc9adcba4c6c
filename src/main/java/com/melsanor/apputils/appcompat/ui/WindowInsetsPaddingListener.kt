package com.melsanor.apputils.appcompat.ui

import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi
import n3.k0_2

@RequiresApi(Build.VERSION_CODES.KITKAT_WATCH)
sealed class WindowInsetsPaddingListener(private val top: Boolean) : n3.o_2 {
	override fun a(v: View, insets: k0_2): k0_2 {
		if (top) {
			val padding = insets.f()
			v.setPaddingRelative(v.paddingStart, padding, v.paddingEnd, v.paddingBottom)
		} else {
			val padding = insets.c()
			v.setPaddingRelative(v.paddingStart, v.paddingTop, v.paddingEnd, padding)
		}

		// "Consume" the used inset
		return insets.j(
				insets.d(),
				if (top) 0 else insets.f(),
				insets.e(),
				if (top) insets.c() else 0
		)
	}
}
