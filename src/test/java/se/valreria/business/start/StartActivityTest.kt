package se.valreria.business.start

import android.content.Intent
import android.net.Uri
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retirement.RetirementFragment
import se.valreria.business.BusinessApp
import se.valreria.business.MainActivity
import se.valreria.business.R
import se.valreria.business.intro.IntroActivity
import se.valreria.business.login.LoginActivity
import standin.BackendStandIn
import standin.StandInSession

/**
 * The launcher decides the first screen: the intro for a new user, login after the intro, the main
 * screen for a stored session, the shift for an invite link, the upgrade screen when the remote
 * minimum build is above this one, and a survey push's link.
 */
@RunWith(RobolectricTestRunner::class)
class StartActivityTest {

    private val app = RuntimeEnvironment.getApplication() as BusinessApp
    private val prefs = app.appComponent.getPreferences()
    private val backend = BackendStandIn.start(0)

    @After
    fun stopTheStandIn() = backend.close()

    @Test
    fun aNewUserSeesTheIntroThenLogin() {
        assertEquals(IntroActivity::class.java.name, started(Intent()).component!!.className)

        prefs.introCompleted = true
        assertEquals(LoginActivity::class.java.name, started(Intent()).component!!.className)
    }

    @Test
    fun aStoredSessionOpensTheMainScreen() {
        prefs.introCompleted = true
        StandInSession.logInAdmin(app, backend)
        prefs.selectedSwishNumber = "1231111111"

        assertEquals(MainActivity::class.java.name, started(Intent()).component!!.className)
    }

    @Test
    fun anInviteLinkOpensItsShift() {
        prefs.introCompleted = true
        prefs.sellerOnboardingCompleted = true
        val link = Uri.parse("https://" + app.getString(R.string.invite_host) + "/join?token=t-42")

        val next = started(Intent(Intent.ACTION_VIEW, link))
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertEquals("t-42", next.getStringExtra("extra-shift-token"))
        assertEquals("shift-details", next.getStringExtra("start-on"))
    }

    @Test
    fun aSurveyPushOpensItsLink() {
        val next = started(Intent().putExtra("category", "survey").putExtra("link", "https://survey.example/q"))
        assertEquals(Intent.ACTION_VIEW, next.action)
        assertEquals("https://survey.example/q", next.dataString)
    }

    @Test
    fun aRaisedMinimumBuildShowsTheUpgrade() {
        app.appComponent.remoteConfig.set("retired_build_android",
            """{"minimum_build_number": 41, "title": "Uppdatera", "message": "Ny version", "cta_url": "https://store.example/", "cta_title": "Uppdatera"}""")
        val activity = Robolectric.buildActivity(StartActivity::class.java, Intent()).setup().get()

        StandInSession.waitFor { activity.supportFragmentManager.fragments.any { it is RetirementFragment } }
        assertTrue(shadowOf(activity).nextStartedActivity == null)
    }

    private fun started(intent: Intent): Intent {
        val activity = Robolectric.buildActivity(StartActivity::class.java, intent.setClass(app, StartActivity::class.java)).setup().get()
        var next: Intent? = null
        StandInSession.waitFor { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        return next!!
    }
}
