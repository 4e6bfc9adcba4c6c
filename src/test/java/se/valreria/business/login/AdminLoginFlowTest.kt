package se.valreria.business.login

import android.app.KeyguardManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import garmefen.GarmeFenLoginBottomSheet
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import se.valreria.business.BusinessApp
import se.valreria.business.MainActivity
import se.valreria.business.R
import se.valreria.business.login.start.LoginStartFragment
import standin.BackendStandIn
import java.time.Duration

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
        val prefs = app.getSharedPreferences("swish-business-prefs", 0).edit()
        for (key in listOf("override-base-url", "override-payments-base-url", "override-op-info-url", "override-tags-url", "override-invite-url")) {
            prefs.putString(key, backend.baseUrl())
        }
        prefs.commit()
        shadowOf(app.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).setIsDeviceSecure(true)
        Settings.Global.putInt(app.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        seed("organisation", """{"organizationNumber": "5560001111", "organizationName": "Cafe Anchor",
            "numbers": [{"number": "1231111111", "name": "Till", "type": "COMMERCE"}],
            "users": [{"ssn": "198001011234", "givenName": "Anna", "surname": "Berg", "email": "anna@example.se",
                       "role": "ACCOUNT_RESPONSIBLE", "numbers": ["1231111111"]}]}""")
        seed("signer", """{"ssn": "198001011234"}""")
    }

    @After
    fun stopTheStandIn() = backend.close()

    @Test
    fun anAdminLogsInByQrAndReachesTheMainScreen() {
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val activity = controller.get()
        val start = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as LoginStartFragment

        start.requireView().findViewById<android.view.View>(R.id.loginAdminButtonSecondary)!!.performClick()
        waitFor { start.childFragmentManager.findFragmentByTag(LoginStartFragment.QR_SHEET_TAG) is GarmeFenLoginBottomSheet }

        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(app.appComponent.getAuthRepository().isLoggedIn())
        assertEquals("1231111111", app.appComponent.getOrganizationRepository().observeSelectedNumber().value)
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
        assertTrue("condition not met in time", condition())
    }

    private fun seed(what: String, json: String) {
        val request = Request.Builder().url(backend.baseUrl() + "_seed/" + what)
            .post(json.toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().use { assertTrue(it.body!!.string(), it.isSuccessful) }
    }
}
