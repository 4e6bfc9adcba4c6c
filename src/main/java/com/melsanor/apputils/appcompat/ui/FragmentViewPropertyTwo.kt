/*
 * Concrete fragment view property for plain View values, built on FragmentFindViewProperty.
 */
package com.melsanor.apputils.appcompat.ui

import android.view.View

class FragmentViewPropertyTwo : FragmentFindViewProperty<View>() {


	override fun requireView(): View {
		throw NullPointerException()
	}

}
