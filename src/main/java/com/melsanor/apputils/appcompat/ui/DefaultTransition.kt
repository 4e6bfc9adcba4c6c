package com.melsanor.apputils.appcompat.ui

/**
 * A single shared instance, always created with applySides = false.
 */
object DefaultTransition : WindowInsetsPaddingListener(applySides = false)
