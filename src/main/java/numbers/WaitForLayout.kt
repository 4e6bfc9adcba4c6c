package views

import android.view.View
import androidx.core.view.doOnLayout

/**
 * Runs [action] once this view has been laid out (at once when it already is).
 */
fun View.waitForLayout(action: Runnable) {
    doOnLayout { action.run() }
}
