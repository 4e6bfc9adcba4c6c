package style

import android.util.TypedValue
import androidx.appcompat.widget.Toolbar

/**
 * Colours the toolbar's title with the theme's primary text colour.
 */
fun Toolbar.applyAttr() {
    val value = TypedValue()
    if (context.theme.resolveAttribute(android.R.attr.textColorPrimary, value, true)) {
        if (value.resourceId != 0) {
            setTitleTextColor(androidx.core.content.ContextCompat.getColorStateList(context, value.resourceId) ?: return)
        } else {
            setTitleTextColor(value.data)
        }
    }
}
