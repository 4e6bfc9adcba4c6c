package app.onboarding

import android.view.View

/**
 * Skips the rest of the intro: reports it to the host as done, as the last page's call-to-action
 * does (on a first start the admin-or-seller choice follows).
 */
class SkipClickListener(
    private val fragment: IntroViewPagerFragment,
    private val introType: IntroViewPagerFragment.IntroType,
    private val firstTime: Boolean
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.notifyIntroResult(introType, firstTime)
    }
}
