package onboarding

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import ui.bindings.SwishFormBinding

/**
 * The keyboard's Done/Go on the name form's last field presses the form's continue button.
 */
class NameEditorActionListener(private val binding: SwishFormBinding) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean =
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
            binding.ctaButton.performClick()
            true
        } else {
            false
        }
}
