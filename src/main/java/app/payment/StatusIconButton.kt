package app.payment

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

/**
 * The calculator's puck button: a text button with a status icon at its start (0 for none).
 */
class StatusIconButton(context: Context, attrs: AttributeSet?) : MaterialButton(context, attrs) {
    var statusIcon: Int = 0
        set(value) {
            field = value
            setCompoundDrawablesRelativeWithIntrinsicBounds(value, 0, 0, 0)
        }
}
