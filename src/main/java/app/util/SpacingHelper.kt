package app.util

import com.google.android.material.button.MaterialButton

/**
 * Spacing shared by the app's buttons.
 */
object SpacingHelper {

    /**
     * Places a button's icon next to the start of its text, with a fixed gap between them.
     */
    @JvmStatic
    fun applyDefaultSpacing(button: MaterialButton) {
        button.iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
        button.iconPadding = (8 * button.resources.displayMetrics.density).toInt()
    }
}
