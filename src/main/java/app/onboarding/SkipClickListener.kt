package app.onboarding

import android.app.Activity
import android.view.View

/**
 * Skips the intro: the host activity finishes with RESULT_CANCELED, which its starter reads as skipped.
 */
class SkipClickListener(
    private val fragment: IntroViewPagerFragment,
    private val introType: IntroViewPagerFragment.IntroType,
    private val firstTime: Boolean
) : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = fragment.requireActivity()
        activity.setResult(Activity.RESULT_CANCELED)
        activity.finishAfterTransition()
    }
}
