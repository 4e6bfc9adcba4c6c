package se.valreria.business.login

import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pelnenia.PelneNiaSheet
import se.valreria.business.BusinessApp
import se.valreria.business.R
import se.valreria.business.login.start.LoginStartFragment
import standin.BackendStandIn
import standin.StandInSession

/**
 * The login host opens on its start screen and shows the operating info that the backend reports
 * for the business app in its banner; a tap on the banner opens the info sheet.
 */
@RunWith(RobolectricTestRunner::class)
class LoginStartTest {

    /**
     * The cast fails at construction if the test application is not a BusinessApp.
     */
    private val app = RuntimeEnvironment.getApplication() as BusinessApp
    private val backend = BackendStandIn.start(0)

    @Before
    fun pointTheAppAtTheStandIn() {
        StandInSession.pointAppAt(app, backend)
        StandInSession.aSecureOnlineDevice(app)
    }

    @After
    fun stopTheStandIn() = backend.close()

    @Test
    fun theStartScreenShowsTheOperatingInfoBanner() {
        StandInSession.seed(backend, "opinfo", """{"id": "1", "type": "DISTURBANCE", "target": {"service": "swish", "provider": "bank"},
            "channels": [{"name": "appBusiness", "data": {"title": "Slow payments", "message": "Payments are delayed"}}]}""")

        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val banner = activity.binding.operationalInfoBanner
        // The banner is filled asynchronously, so the test polls until the seeded title, not its
        // message, shows. Asserting right after setup would race it.
        StandInSession.waitFor { banner.findViewById<TextView>(R.id.pelneNiaMessage)!!.text.toString() == "Slow payments" }

        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is LoginStartFragment)
        assertEquals("Slow payments", banner.findViewById<TextView>(R.id.pelneNiaMessage)!!.text.toString())

        // The click only posts the sheet's transaction. Idling the main looper runs it, so the
        // sheet can be found by its tag.
        banner.findViewById<View>(R.id.pelneNiaRootLayout)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("CHAOS_BAR_EXPANDED_FRAGMENT") is PelneNiaSheet)
    }

}
