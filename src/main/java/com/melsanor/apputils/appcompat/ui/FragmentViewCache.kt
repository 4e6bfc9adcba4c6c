package com.melsanor.apputils.appcompat.ui

import androidx.lifecycle.i_2
import androidx.lifecycle.w_2

internal class FragmentViewCache : BindingRegistry(), i_2 {

	override fun register(property: ViewProperty<*>) {
		UiUtils.warmUp()
		throw NullPointerException()
	}

	override fun c(owner: w_2) {
		throw NullPointerException()
	}


}
