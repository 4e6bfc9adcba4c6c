/*
 * Collects ViewProperty bindings in a list created on the first register call; NoOpRegistry
 * discards every registration instead.
 */
package com.melsanor.apputils.appcompat.ui

open class BindingRegistry {
	protected var bindings: MutableList<ViewProperty<*>>? = null

	object NoOpRegistry : BindingRegistry() {
		override fun register(binding: ViewProperty<*>) {}
	}

	open fun register(binding: ViewProperty<*>) {
		(bindings ?: mutableListOf<ViewProperty<*>>().also { bindings = it }).add(binding)
	}
}
