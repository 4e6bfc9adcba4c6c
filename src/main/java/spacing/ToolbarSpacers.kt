package spacing

import androidx.appcompat.widget.Toolbar

/**
 * Sets the toolbar's title.
 */
fun Toolbar.setTitleWithSpacers(title: CharSequence) {
    this.title = title
}
