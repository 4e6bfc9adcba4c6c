package com.melsanor.apputils.appcompat.ui

/**
 * A single shared instance, always created with top = false.
 */
object BottomWindowInsetsListener : WindowInsetsPaddingListener(top = false)
