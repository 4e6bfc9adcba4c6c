/*
 * Read-only delegate contract whose getValue ignores its arguments and returns requireView().
 */
package com.melsanor.apputils.appcompat.ui

import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

interface ViewProperty<out T : View> : ReadOnlyProperty<Any, T> {
	fun requireView(): T
	override fun getValue(thisRef: Any, property: KProperty<*>) = requireView()
}
