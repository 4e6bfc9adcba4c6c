/*
 * Contract for objects that expose the set of drawables they host.
 */
package com.melsanor.apputils.appcompat.ui

import android.graphics.drawable.Drawable

interface DrawableContainer {
	val drawables: Set<Drawable>
}
