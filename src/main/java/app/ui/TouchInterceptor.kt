package app.ui

import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow

/**
 * The tooltip popup's touch interceptor (app.popup.DispatchRunnable): a touch anywhere closes the
 * popup and goes on to its views.
 */
class TouchInterceptor(private val popup: PopupWindow) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        popup.dismiss()
        return false
    }
}
