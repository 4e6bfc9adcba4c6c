package app.scrolling

import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView

/**
 * Lifts the toolbar (gives it elevation) while the content is scrolled away from the top.
 */
fun NestedScrollView.attach(toolbar: Toolbar) {
    val elevation = 4f * resources.displayMetrics.density
    setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
        toolbar.elevation = if (scrollY > 0) elevation else 0f
    })
}
