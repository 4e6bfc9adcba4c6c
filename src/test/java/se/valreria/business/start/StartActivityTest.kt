package se.valreria.business.start

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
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
 * The launcher decides the first screen: the intro for a new user, login after the intro (an admin
 * who logs in then gets the main screen at the next start), the shift for an invite link, the upgrade screen when the remote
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
    fun anAdminGoesFromTheIntroToLoginAndTheMainScreenAndTheNextStartOpensTheMainScreen() {
        StandInSession.pointAppAt(app, backend)
        StandInSession.aSecureOnlineDevice(app)
        StandInSession.seed(backend, "organisation", StandInSession.ADMIN_ORGANISATION)
        StandInSession.seed(backend, "signer", """{"ssn": "198001011234"}""")
        StandInSession.seed(backend, "payment", """{"swishNumber": "1231111111", "amount": "150.00", "counterpartName": "Karin Lund",
            "counterpartAlias": "46701234567", "message": "Fika"}""")

        // A fresh install opens the intro; through its pages to the admin path.
        val start = Robolectric.buildActivity(StartActivity::class.java, Intent(app, StartActivity::class.java)).setup().get()
        val toIntro = next(start)
        assertEquals(IntroActivity::class.java.name, toIntro.component!!.className)
        val intro = Robolectric.buildActivity(IntroActivity::class.java, toIntro).setup().get()
        idle()
        val pager = intro.findViewById<ViewPager>(R.id.viewPager)!!
        repeat(pager.adapter!!.count) {
            if (pager.currentItem < pager.adapter!!.count - 1) press(intro, "Next")
            idle()
        }
        press(intro, "Get started")
        idle()
        intro.findViewById<View>(R.id.adminButton)!!.performClick()
        assertTrue(intro.isFinishing)
        shadowOf(start).receiveResult(toIntro, shadowOf(intro).resultCode, shadowOf(intro).resultIntent)

        // Login opens on the admin login, which ends on the main screen.
        val toLogin = next(start)
        assertEquals(LoginActivity::class.java.name, toLogin.component!!.className)
        assertEquals("admin-login", toLogin.getStringExtra("start-on"))
        val login = Robolectric.buildActivity(LoginActivity::class.java, toLogin).setup().get()
        val toMain = next(login)
        assertEquals(MainActivity::class.java.name, toMain.component!!.className)

        // A payment that arrives while the main screen is open (between two polls of its feed)
        // shows its toast.
        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        val end = System.currentTimeMillis() + 2000
        while (System.currentTimeMillis() < end) { idle(); Thread.sleep(50) }
        StandInSession.seed(backend, "payment", """{"swishNumber": "1231111111", "amount": "40.00", "counterpartName": "Per Ek",
            "counterpartAlias": "46709876543", "message": "Bulle"}""")
        StandInSession.waitFor { main.supportFragmentManager.findFragmentByTag("PaymentToastDialogFragment") != null }

        // The next start goes straight to the main screen.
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

    private fun started(intent: Intent): Intent =
        next(Robolectric.buildActivity(StartActivity::class.java, intent.setClass(app, StartActivity::class.java)).setup().get())

    /** The next screen the activity opens. */
    private fun next(activity: Activity): Intent {
        var next: Intent? = null
        StandInSession.waitFor { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Presses the shown button with this label. */
    private fun press(activity: Activity, label: String) {
        fun find(v: View): View? = when {
            v is TextView && v.isShown && v.text.toString() == label -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        find(activity.window.decorView)!!.performClick()
    }
}
