package com.melsanor.apputils.appcompat.ui

import android.view.View

/** Finds a view of a layout by id, as a view binding does (UiUtils.findViewInChildren). */
object ViewLookup {
    fun findChildViewById(view: View, id: Int): View? = UiUtils.findViewInChildren(view, id)
}
