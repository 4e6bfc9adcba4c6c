package menuutils

import androidx.appcompat.widget.Toolbar

/** With [clear], removes the toolbar's option items (a screen that has none of its own). */
fun Toolbar.destroyOptionItems(clear: Boolean) {
    if (clear) menu.clear()
}
