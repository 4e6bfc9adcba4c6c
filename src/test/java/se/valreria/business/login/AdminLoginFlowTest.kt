/*
 * Drives LoginActivity against a BackendStandIn seeded with the admin organisation and a signer.
 * The secondary admin button takes the QR path. The test waits for the QR sheet in the start
 * fragment's child fragments, then for MainActivity to be started. It finally checks the login
 * state and the chosen number.
 */
package se.valreria.business.login

import garmefen.GarmeFenLoginBottomSheet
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
import se.valreria.business.BusinessApp
import se.valreria.business.MainActivity
import se.valreria.business.R
import se.valreria.business.login.start.LoginStartFragment
import standin.BackendStandIn
import standin.StandInSession

/**
 * An admin logs in from the start screen: with no e-ID app on the device the order's QR code is
 * shown for another device, the order completes, the admin's one payment number is chosen and the
 * main screen opens.
 */
@RunWith(RobolectricTestRunner::class)
class AdminLoginFlowTest {

    private val app = RuntimeEnvironment.getApplication() as BusinessApp
    private val backend = BackendStandIn.start(0)

    @Before
    fun pointTheAppAtTheStandIn() {
        // The backend address must be set before anything is seeded or any screen is built.
        StandInSession.pointAppAt(app, backend)
        StandInSession.aSecureOnlineDevice(app)
        StandInSession.seed(backend, "organisation", StandInSession.ADMIN_ORGANISATION)
        // The seeded signer's personal number is what the completed e-ID order signs in as.
        StandInSession.seed(backend, "signer", """{"ssn": "198001011234"}""")
    }

    @After
    fun stopTheStandIn() = backend.close()

    @Test
    fun anAdminLogsInByQrAndReachesTheMainScreen() {
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val activity = controller.get()
        val start = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as LoginStartFragment

        // The secondary admin button leads to the QR code for another device, not to an on-device
        // e-ID app.
        start.requireView().findViewById<android.view.View>(R.id.loginAdminButtonSecondary)!!.performClick()
        // The sheet is looked up under QR_SHEET_TAG in the start fragment's childFragmentManager.
        StandInSession.waitFor { start.childFragmentManager.findFragmentByTag(LoginStartFragment.QR_SHEET_TAG) is GarmeFenLoginBottomSheet }

        // The test waits for MainActivity because it is started only after the order completes and
        // the login finishes.
        StandInSession.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(app.appComponent.getAuthRepository().isLoggedIn())
        // The organisation has one payment number, so it is chosen without user input.
        assertEquals("1231111111", app.appComponent.getOrganizationRepository().observeSelectedNumber().value)
    }

}
