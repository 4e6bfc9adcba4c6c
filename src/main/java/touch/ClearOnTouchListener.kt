package touch

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * Runs [onClear] when a touch is released on the icon at the end of a text field (the clear
 * cross); other touches go on to the field.
 */
class ClearOnTouchListener(private val onClear: () -> Unit) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val field = view as? TextView ?: return false
        val icon = field.compoundDrawablesRelative[2] ?: return false
        if (event.action != MotionEvent.ACTION_UP) return false
        val onIcon = if (field.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            event.x <= field.paddingLeft + icon.bounds.width()
        } else {
            event.x >= field.width - field.paddingEnd - icon.bounds.width()
        }
        if (onIcon) onClear()
        return onIcon
    }
}
