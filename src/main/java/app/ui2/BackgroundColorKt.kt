package app.ui2

import android.view.View

/**
 * Colours this view's background: a background drawable keeps its shape and takes the colour as
 * its tint; a view without one gets a plain colour background.
 */
fun View.applyBackgroundColor(color: Int) {
    val drawable = background
    if (drawable != null) {
        background = drawable.mutate().apply { setTint(color) }
    } else {
        setBackgroundColor(color)
    }
}
