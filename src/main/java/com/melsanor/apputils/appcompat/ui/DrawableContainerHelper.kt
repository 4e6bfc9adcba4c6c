/*
 * Holds a view's extra drawables in insertion order, each mapped to a flag, and exposes them
 * read-only through a live unmodifiable view of the map's keys.
 */
package com.melsanor.apputils.appcompat.ui

import android.graphics.drawable.Drawable
import android.view.View
import java.util.Collections

class DrawableContainerHelper(view: View) : DrawableContainer {
	internal val stateSupplier = view::getDrawableState
	private val owner: Drawable.Callback = view
	/**
	 * The value is the flag that DrawableContainerView.onDraw checks before drawing the key.
	 */
	internal val _drawables: MutableMap<Drawable, Boolean> = LinkedHashMap()
	internal val drawablesView = Collections.unmodifiableSet(_drawables.keys)

	internal var visible = true

	/**
	 * Returns its argument unchanged, and hides and detaches the drawable only when this view is
	 * its callback.
	 */
	internal fun <T : Drawable?> removeDrawable(drawable: T) = drawable.also {
		drawable?.let(_drawables::remove)

		// Remove this container & owner as callback from the drawable
		if (drawable?.callback == owner) {
			drawable.setVisible(false, false)
			drawable.callback = null
		}
	}

	override val drawables: Set<Drawable> get() = drawablesView
}
