/*
 * Hosts the intro flow in a single fragment container. On a fresh start it shows the view pager
 * fragment, passing the intro type and first-time flag taken from the intent. When the pager
 * reports a selection, the activity either finishes or moves on to the admin-or-seller fragment,
 * depending on an intent flag. The system UI flags are set before the content view is attached.
 */
package se.valreria.business.intro

import android.os.Bundle
import android.view.View
import app.onboarding.AdminOrSellerIntroFragment
import onboarding.IntroBaseActivity
import app.onboarding.IntroViewPagerFragment
import app.onboarding.SelectionListener
import se.valreria.business.R

/**
 * Displays the intro screens.
 */
class IntroActivity : IntroBaseActivity(), SelectionListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Allow the app to draw edge to edge
        window.decorView.run {
            // OR-ing keeps any flags already set on the decor view instead of replacing them.
            systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }

        setContentView(R.layout.activity_intro)

        // After recreation the fragment manager restores the existing fragment, so a new one is
        // only added the first time.
        if (savedInstanceState == null) {
            // If the extra is missing or of another type, the safe cast below passes null as the
            // intro type.
            val introType = intent.getSerializableExtra("extra-intro-type")
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragment_container,
                    IntroViewPagerFragment.newInstance(
                        introType as? IntroViewPagerFragment.IntroType,
                        intent.getBooleanExtra("extra-first-time", false)
                    )
                )
                .commit()
        }
    }

    /**
     * The reported intro type and firstTime values are not used here; only the skip flag from the
     * intent decides the outcome.
     */
    override fun onSelectionChanged(introType: IntroViewPagerFragment.IntroType, firstTime: Boolean) {
        // The replacement is added to the back stack, so pressing back returns to the pager.
        if (intent.getBooleanExtra("extra-skip-admin-or-seller", false)) finishAfterTransition()
        else supportFragmentManager.beginTransaction().addToBackStack(null).replace(R.id.fragment_container, AdminOrSellerIntroFragment()).commit()
    }
}
