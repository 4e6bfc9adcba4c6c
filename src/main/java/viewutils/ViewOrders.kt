package viewutils

import android.view.View
import app.ui2.closeKeyboard

/** Keyboard helper under the name the invite form's submit (ActionClickListener 3) calls. */
object ViewOrders {
    /** Hides the soft keyboard that the view's window shows. */
    @JvmStatic
    fun hideKeyboard(view: View) = view.closeKeyboard()
}
