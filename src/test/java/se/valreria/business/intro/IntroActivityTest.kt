package se.valreria.business.intro

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import se.valreria.business.R
import se.valreria.business.login.LoginActivity
import se.valreria.business.selleronboarding.SellerOnboardingActivity
import se.valreria.business.start.StartActivity
import standin.StandInSession

/**
 * A2: on a fresh install the launcher opens the intro; Next moves one page, Skip ends the intro as
 * its last page does (on to the admin-or-seller choice), and backing out closes the app.
 */
@RunWith(RobolectricTestRunner::class)
class IntroActivityTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun IntroActivity.pager() = findViewById<ViewPager>(R.id.viewPager)!!

    private fun IntroActivity.click(id: Int) {
        findViewById<View>(id)!!.performClick()
        idle()
    }

    @Test
    fun nextMovesOnePageAndSkipLeadsToTheAdminOrSellerChoice() {
        val (start, started, intro) = startFresh()
        assertEquals(4, intro.pager().adapter!!.count)

        intro.click(R.id.btnNext)
        assertEquals(1, intro.pager().currentItem)
        intro.click(R.id.btnNext)
        assertEquals(2, intro.pager().currentItem)

        intro.click(R.id.btnSkip)
        assertFalse(intro.isFinishing)
        intro.click(R.id.sellerButton)
        assertTrue(intro.isFinishing)

        // The seller's answer goes back to the launcher, which opens the seller onboarding.
        shadowOf(start).receiveResult(started.intent, shadowOf(intro).resultCode, null)
        idle()
        assertEquals(SellerOnboardingActivity::class.java.name, shadowOf(start).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun theLastPageEndsTheIntroAndBackingOutCloses() {
        // Backing out of the intro closes the launcher.
        val (start2, started2, intro2) = startFresh()
        intro2.onBackPressedDispatcher.onBackPressed()
        assertTrue(intro2.isFinishing)
        shadowOf(start2).receiveResult(started2.intent, shadowOf(intro2).resultCode, null)
        assertTrue(start2.isFinishing)

        val (start, started, intro) = startFresh()
        repeat(4) { intro.click(R.id.btnNext) }
        // Next does nothing on the last page, which offers its call-to-action instead.
        assertEquals(3, intro.pager().currentItem)
        assertEquals(View.VISIBLE, intro.findViewById<View>(R.id.btnDone)!!.visibility)
        intro.click(R.id.btnDone)
        intro.click(R.id.adminButton)
        assertEquals(Activity.RESULT_OK, shadowOf(intro).resultCode)
        shadowOf(start).receiveResult(started.intent, Activity.RESULT_OK, null)
        idle()
        assertEquals(LoginActivity::class.java.name, shadowOf(start).nextStartedActivity.component!!.className)
    }

    /** The launcher on a fresh install, the intro it starts for a result, and that intro running. */
    private fun startFresh(): Triple<StartActivity, ShadowActivity.IntentForResult, IntroActivity> {
        val app = RuntimeEnvironment.getApplication()
        val start = Robolectric.buildActivity(StartActivity::class.java, Intent(app, StartActivity::class.java)).setup().get()
        var started: ShadowActivity.IntentForResult? = null
        StandInSession.waitFor { shadowOf(start).nextStartedActivityForResult?.also { started = it } != null }
        assertEquals(IntroActivity::class.java.name, started!!.intent.component!!.className)
        val intro = Robolectric.buildActivity(IntroActivity::class.java, started!!.intent).setup().get()
        idle()
        return Triple(start, started!!, intro)
    }
}
