package com.melsanor.apputils.appcompat.ui

import android.content.res.Resources

/** [value] density-independent pixels in pixels on this screen. */
fun Resources.dpToPx(value: Float): Float = UiUtils.dpToPx(this, value)
