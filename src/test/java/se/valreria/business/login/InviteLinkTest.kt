/*
 * Runs invite-link flows end to end against a BackendStandIn. createShift logs an admin in through
 * the app's AuthRepository and posts a shift. openLink starts LoginActivity with the shift token.
 * waitForFragment looks two fragment levels deep, in ShowShiftFragment's child container, for the
 * screen the link leads to. Removing a shift uses a separate admin login made with a bare
 * OkHttpClient, so the seller's session on the app is not touched. The poll helpers hand their
 * condition to StandInSession.waitFor and return what it found.
 */
package se.valreria.business.login

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.navigation.MainNavigationFragment
import app.navigation.SellerLoggedOutFragment
import app.onboarding.IntroViewPagerFragment
import app.shiftdetails.ui.InvalidShiftFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import se.valreria.business.intro.IntroActivity
import se.valreria.business.login.seller.qr.SellerQrLoginFragment
import se.valreria.business.login.seller.shifts.details.ShiftDetailsFragment
import se.valreria.business.login.seller.shifts.details.ShowShiftFragment
import se.valreria.business.start.StartActivity
import standin.BackendStandIn
import settings.overview.ComposeNodes
import standin.StandInSession

/**
 * An invite link's token opens the shift: an open shift is shown and the seller logs in to it (the
 * shift is then saved on the device and the main screen opens, with the seller's settings also
 * after an admin was logged in); an expired one shows the invalid shift screen. A shift that an
 * admin removes logs its seller out with the reason, and its link then says it was removed.
 */
@RunWith(RobolectricTestRunner::class)
class InviteLinkTest {

    private val app = RuntimeEnvironment.getApplication() as BusinessApp
    private val backend = BackendStandIn.start(0)

    @Before
    fun pointTheAppAtTheStandIn() {
        StandInSession.pointAppAt(app, backend)
        StandInSession.aSecureOnlineDevice(app)
        StandInSession.seed(backend, "organisation", StandInSession.ADMIN_ORGANISATION)
        StandInSession.seed(backend, "signer", """{"ssn": "198001011234"}""")
        // These seller profile values later appear as the name shown in the seller settings.
        app.appComponent.getPreferences().apply {
            sellerFirstName = "Sam"
            sellerLastName = "Seller"
            sellerPhone = "0701234567"
        }
    }

    @After
    fun stopTheStandIn() {
        // settle runs before close, while the backend can still answer.
        StandInSession.settle()
        backend.close()
    }

    @Test
    fun anOpenShiftIsJoinedFromItsLink() {
        // The validity window reaches far into the future, so the shift is open.
        val token = createShift("Saturday market", "2020-01-01T08:00:00Z", "2099-01-01T18:00:00Z")
        val activity = openLink(token)

        val details = waitForFragment<ShiftDetailsFragment>(activity)
        assertEquals("Saturday market", details.requireView().findViewById<TextView>(R.id.shiftName)!!.text.toString())

        details.requireView().findViewById<View>(R.id.loginSellerButton)!!.performClick()
        StandInSession.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The joined shift is saved as a recipient whose id equals the link's token.
        assertEquals(listOf(token), runBlocking { app.appComponent.getNumberStorage().observeRecipients().first() }.map { it.id })
    }

    @Test
    fun aSellerWhoJoinsAfterAnAdminGetsTheSellerSettingsWhoseRowsOpenTheirScreens() {
        // An admin is logged in on the device, on the main screen.
        val token = createShift("Saturday market", "2020-01-01T08:00:00Z", "2099-01-01T18:00:00Z", keepTheAdmin = true)
        app.appComponent.getOrganizationRepository().setSelectedNumber("1231111111")
        val adminScreen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val admin = adminScreen.get()
        // The admin's main screen must show its pages before the seller's login starts.
        waitForPages(admin)

        // A seller, whose profile is set up on the device, opens the invite link and logs in to the
        // shift.
        app.appComponent.getPreferences().apply {
            introCompleted = true
            // These flags are set so that, with the seller profile from setup, the seller is
            // treated as already through the intro and onboarding.
            sellerOnboardingCompleted = true
        }
        val activity = openLink(token)
        waitForFragment<ShiftDetailsFragment>(activity).requireView().findViewById<View>(R.id.loginSellerButton)!!.performClick()
        // The admin's main screen leaves at the admin's logout, and closes as Android closes it.
        StandInSession.waitFor { admin.isFinishing }
        // Robolectric does not destroy a finishing activity by itself, so the test drives the rest
        // of its lifecycle.
        adminScreen.pause().stop().destroy()
        // The seller's main screen opens.
        var toMain: Intent? = null
        StandInSession.waitFor {
            // Each nextStartedActivity call removes an intent from the queue. The sequence drains
            // intents until one targets MainActivity and discards those before it. It yields null
            // when the queue runs empty, so waitFor tries again.
            toMain = generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component?.className == MainActivity::class.java.name }
            toMain != null
        }
        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        // The profile tab holds the seller settings that the next assertions read.
        waitForPages(main).requireView().findViewById<BottomNavigationView>(R.id.navigation)!!.selectedItemId = R.id.navigation_profile
        StandInSession.waitFor { ComposeNodes.texts(main).contains("Scan a sale shift") }
        val texts = ComposeNodes.texts(main)
        assertTrue(texts.toString(), texts.containsAll(listOf("Sam Seller", "Seller", "Show the introduction")))
        // The seller's screen must stay open, unlike the admin's.
        assertFalse(main.isFinishing)

        // The settings rows open the intro and the seller's QR login.
        ComposeNodes.click(main, "Show the introduction")
        val intro = shadowOf(main).nextStartedActivity
        assertEquals(IntroActivity::class.java.name, intro.component!!.className)
        // The intro row asks for the app introduction type through the "extra-intro-type" extra.
        assertEquals(IntroViewPagerFragment.IntroType.INTRO_APP, intro.getSerializableExtra("extra-intro-type"))
        ComposeNodes.click(main, "Scan a sale shift")
        // The scan row's intent is replayed to build the LoginActivity it asked for.
        val scan = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        StandInSession.waitFor { scan.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is SellerQrLoginFragment }
    }

    @Test
    fun anExpiredShiftIsRefused() {
        // The shift's window has already ended, so its link leads to InvalidShiftFragment.
        val token = createShift("Last year", "2020-01-01T08:00:00Z", "2020-01-02T18:00:00Z")
        val activity = openLink(token)

        val invalid = waitForFragment<InvalidShiftFragment>(activity)
        assertEquals(app.getString(R.string.SELLER_CHECK_IN_EXPIRED_SHIFT_TITLE),
            invalid.requireView().findViewById<TextView>(R.id.shiftInvalidTitle)!!.text.toString())
    }

    @Test
    fun aRemovedShiftLogsItsSellerOutAndItsLinkSaysSo() {
        // The seller joins the shift from its link and is on the main screen.
        val token = createShift("Lunch shift", "2020-01-01T08:00:00Z", "2099-01-01T18:00:00Z")
        val link = openLink(token)
        waitForFragment<ShiftDetailsFragment>(link).requireView().findViewById<View>(R.id.loginSellerButton)!!.performClick()
        StandInSession.waitFor { shadowOf(link).peekNextStartedActivity() != null }
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(link).nextStartedActivity).setup().get()
        waitForPages(main)

        // The admin removes the shift.
        val removal = Request.Builder().url(backend.baseUrl() + "swish-business/sales-shift-manager/api/v1/session/public/$token")
            .delete().header("Authorization", "Bearer ${anAdminOnAnotherDevice()}").build()
        // use closes the response after reading its status.
        assertTrue(OkHttpClient().newCall(removal).execute().use { it.isSuccessful })

        // The seller's next shift poll says why the seller is logged out; OK leads to the start.
        var loggedOut: SellerLoggedOutFragment? = null
        StandInSession.waitFor {
            // The reason screen replaces the content of mainContainer. A view is required so its
            // texts can be read.
            loggedOut = main.supportFragmentManager.findFragmentById(R.id.mainContainer) as? SellerLoggedOutFragment
            loggedOut?.view != null
        }
        assertEquals(app.getString(R.string.ALERT_ERROR_SHIFT_DELETED_TITLE),
            loggedOut!!.requireView().findViewById<TextView>(R.id.loggedOutTitle)!!.text.toString())
        loggedOut!!.requireView().findViewById<View>(R.id.closeButton)!!.performClick()
        // OK finishes the main screen and starts StartActivity.
        StandInSession.waitFor { main.isFinishing }
        assertEquals(StartActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // The removed shift's link says so.
        val invalid = waitForFragment<InvalidShiftFragment>(openLink(token))
        // After removal, the link shows the deleted-shift title, not the expired one.
        assertEquals(app.getString(R.string.ALERT_ERROR_SHIFT_DELETED_TITLE),
            invalid.requireView().findViewById<TextView>(R.id.shiftInvalidTitle)!!.text.toString())
    }

    /** The access token of the admin's own e-ID login at the stand-in, from another device. */
    private fun anAdminOnAnotherDevice(): String {
        // Sends a GET when body is null and a POST with a JSON body otherwise, then parses the
        // response as a JSONObject.
        fun call(path: String, body: String? = null) = OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + "swish-business/" + path)
            .method(if (body == null) "GET" else "POST", body?.toRequestBody("application/json".toMediaType())).build())
            .execute().use { JSONObject(it.body!!.string()) }
        val order = call("auth/api/v1/session/private/bankid", "{}").getString("orderRef")
        // The first status poll's answer is not read. Only the second one is expected to carry the
        // login token.
        call("auth/api/v1/session/private/bankid/$order")
        val login = call("auth/api/v1/session/private/bankid/$order").getString("token")
        // The e-ID login token is exchanged at user management for the bearer access token.
        return call("user-management/api/v1/session", """{"token": "$login"}""").getString("accessToken")
    }

    /**
     * The "start-on" and "extra-shift-token" extras make LoginActivity begin at the shift details
     * for this token.
     */
    private fun openLink(token: String): LoginActivity {
        val intent = Intent(app, LoginActivity::class.java)
            .putExtra("start-on", "shift-details")
            .putExtra("extra-shift-token", token)
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    /**
     * reified lets the `as? T` cast check the real fragment type. Without it, any fragment in the
     * inner container would match.
     */
    private inline fun <reified T> waitForFragment(activity: LoginActivity): T {
        var found: T? = null
        StandInSession.waitFor {
            val show = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? ShowShiftFragment
            found = show?.childFragmentManager?.findFragmentById(R.id.fragmentContainer) as? T
            // A fragment whose view is not yet created does not count, because callers read its
            // views straight away.
            found != null && (found as androidx.fragment.app.Fragment).view != null
        }
        return found!!
    }

    private fun waitForPages(activity: MainActivity): MainNavigationFragment {
        var pages: MainNavigationFragment? = null
        StandInSession.waitFor {
            // The navigation fragment is found by type among the activity's fragments, not by
            // container id.
            pages = activity.supportFragmentManager.fragments.filterIsInstance<MainNavigationFragment>().firstOrNull()
            pages?.view != null
        }
        return pages!!
    }

    /** An admin creates the shift through the app's own login and client, then logs out unless kept. */
    private fun createShift(name: String, from: String, till: String, keepTheAdmin: Boolean = false): String = runBlocking {
        val auth = app.appComponent.getAuthRepository()
        val order = auth.fetchLoginToken()
        // The first status check is discarded. The cast on the second one fails the test unless
        // the order has completed.
        auth.checkBankIdLoginStatus(order.orderRef)
        val signed = auth.checkBankIdLoginStatus(order.orderRef) as repository.AuthResult.Success
        auth.logInUser(signed.customToken)
        val request = Request.Builder()
            .url(backend.baseUrl() + "swish-business/sales-shift-manager/api/v1/session/public/1231111111")
            .post("""{"name": "$name", "validFrom": "$from", "validTill": "$till"}""".toRequestBody("application/json".toMediaType()))
            .build()
        // The POST sets no Authorization header itself. It goes through the app's own okHttpClient
        // while the admin is logged in.
        val token = app.appComponent.okHttpClient.newCall(request).execute().use { JSONObject(it.body!!.string()).getString("token") }
        // The admin logs out by default, so each test starts its seller flow without an admin
        // session.
        if (!keepTheAdmin) auth.logout()
        token
    }

}
