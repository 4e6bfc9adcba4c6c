package com.melsanor.apputils.appcompat.ui

import android.view.View
import app.inflation.ViewInflater

class FragmentViewProperty : FragmentFindViewProperty<View>() {

	override fun requireView(): View {
		ViewInflater.inflate(null)
		throw NullPointerException()
	}

}
