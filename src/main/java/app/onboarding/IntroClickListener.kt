package app.onboarding

import android.app.Activity
import android.view.View

/**
 * The admin path buttons (0 primary, 1 secondary): the host activity finishes with RESULT_OK.
 */
class IntroClickListener(
    private val fragment: AdminOrSellerIntroFragment,
    private val button: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = fragment.requireActivity()
        activity.setResult(Activity.RESULT_OK)
        activity.finishAfterTransition()
    }
}
