package com.melsanor.apputils.appcompat.ui

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes

/**
 * A view of this activity looked up on first use (after setContentView).
 */
fun <T : View> Activity.findView(@IdRes id: Int): Lazy<T> =
    lazy(LazyThreadSafetyMode.NONE) { findViewById<T>(id)!! }
