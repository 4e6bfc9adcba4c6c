/*
 * Callback contract that receives a single boolean visibility flag.
 */
package com.melsanor.apputils.appcompat.ui

interface VisibilityListener {
	fun onVisibilityChanged(isVisible: Boolean)
}
