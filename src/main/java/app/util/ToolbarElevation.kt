package app.util

import androidx.appcompat.widget.Toolbar

/** With [stop], the toolbar stays flat (no elevation) while the content under it scrolls. */
fun Toolbar.stopNestedScrollMakingToolbarElevated(stop: Boolean) {
    if (stop) {
        elevation = 0f
        stateListAnimator = null
    }
}
