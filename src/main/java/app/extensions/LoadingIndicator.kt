package app.extensions

import android.view.View
import androidx.core.widget.ContentLoadingProgressBar

/**
 * Readies a loading indicator: it spins without progress and stays hidden until show() is called.
 */
fun ContentLoadingProgressBar.initLoadingIndicator() {
    isIndeterminate = true
    visibility = View.GONE
}
