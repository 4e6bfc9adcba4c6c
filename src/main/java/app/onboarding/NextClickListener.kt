package app.onboarding

import android.view.View

/**
 * The call-to-action on the last page: reports the intro as done to the host.
 */
class NextClickListener(
    private val fragment: IntroViewPagerFragment,
    private val introType: IntroViewPagerFragment.IntroType,
    private val firstTime: Boolean
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.notifyIntroResult(introType, firstTime)
    }
}
