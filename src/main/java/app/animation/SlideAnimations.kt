package app.animation

import android.view.View

/**
 * Slides the view in from above its place while fading it in; without animate it is just shown.
 */
fun View.slideInTopWithFade(animate: Boolean) {
    visibility = View.VISIBLE
    if (!animate) return
    alpha = 0f
    translationY = -resources.displayMetrics.density * 48f
    animate().alpha(1f).translationY(0f).setDuration(250L).start()
}
