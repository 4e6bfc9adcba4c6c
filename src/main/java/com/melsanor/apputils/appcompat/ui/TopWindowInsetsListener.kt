/*
 * Singleton listener that applies the top system-window inset as top padding.
 */
package com.melsanor.apputils.appcompat.ui

object TopWindowInsetsListener : WindowInsetsPaddingListener(true)
