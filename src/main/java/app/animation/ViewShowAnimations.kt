package app.animation

import android.view.View

/**
 * Makes the view visible with a short fade-in.
 */
fun View.showAnimated() {
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(200L).start()
}
