package standin

import android.app.KeyguardManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.platform.AndroidUiDispatcher
import app.navigation.MainNavigationFragment
import app.payment.PaymentCalculatorFragment
import app.settings2.SettingsFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers
import repository.AuthResult
import se.valreria.business.BusinessApp
import se.valreria.business.MainActivity
import se.valreria.business.R
import settings.overview.ComposeNodes
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor

/** The tests' shared steps against the backend stand-in: point the app at it, seed it, log in, wait. */
object StandInSession {

    const val ADMIN_ORGANISATION = """{"organizationNumber": "5560001111", "organizationName": "Kafé Ankaret",
        "numbers": [{"number": "1231111111", "name": "Kassan", "type": "COMMERCE"}],
        "users": [{"ssn": "198001011234", "givenName": "Anna", "surname": "Berg", "email": "anna@example.se",
                   "role": "ACCOUNT_RESPONSIBLE", "numbers": ["1231111111"]}]}"""

    /** ADMIN_ORGANISATION with a number that takes payments on the calculator (a commerce number has none). */
    val CALCULATOR_ORGANISATION = ADMIN_ORGANISATION.replace("COMMERCE", "CBASE")

    /** Points every server URL override of the app at the stand-in. */
    fun pointAppAt(app: BusinessApp, backend: BackendStandIn) {
        val prefs = app.getSharedPreferences("swish-business-prefs", 0).edit()
        for (key in listOf("override-base-url", "override-payments-base-url", "override-op-info-url", "override-tags-url", "override-invite-url")) {
            prefs.putString(key, backend.baseUrl())
        }
        prefs.commit()
    }

    fun seed(backend: BackendStandIn, what: String, json: String) {
        val request = Request.Builder().url(backend.baseUrl() + "_seed/" + what)
            .post(json.toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().use { assertTrue(it.body!!.string(), it.isSuccessful) }
    }

    /** Seeds the organisation (ADMIN_ORGANISATION unless given) and logs its admin in with an e-ID order. */
    fun logInAdmin(app: BusinessApp, backend: BackendStandIn, organisation: String = ADMIN_ORGANISATION): Unit = runBlocking {
        pointAppAt(app, backend)
        seed(backend, "organisation", organisation)
        seed(backend, "signer", """{"ssn": "198001011234"}""")
        val auth = app.appComponent.getAuthRepository()
        val order = auth.fetchLoginToken()
        auth.checkBankIdLoginStatus(order.orderRef)
        val signed = auth.checkBankIdLoginStatus(order.orderRef) as AuthResult.Success
        auth.logInUser(signed.customToken)
    }

    /** A device with a screen lock, online, airplane mode off (what login asks for). */
    fun aSecureOnlineDevice(app: BusinessApp) {
        shadowOf(app.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).setIsDeviceSecure(true)
        Settings.Global.putInt(app.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
    }

    /** Starts the main screen and opens its calculator page (bottom navigation's charge item). */
    fun openCalculator(): PaymentCalculatorFragment {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return showCalculator(activity)
    }

    /** Opens the calculator page of the main screen that is showing. */
    fun showCalculator(activity: MainActivity): PaymentCalculatorFragment {
        var navigation: MainNavigationFragment? = null
        waitFor { activity.supportFragmentManager.fragments.filterIsInstance<MainNavigationFragment>().firstOrNull()?.takeIf { it.view != null }.also { navigation = it } != null }
        navigation!!.requireView().findViewById<BottomNavigationView>(R.id.navigation)!!.selectedItemId = R.id.navigation_charge
        var calculator: PaymentCalculatorFragment? = null
        waitFor { navigation!!.childFragmentManager.fragments.filterIsInstance<PaymentCalculatorFragment>().firstOrNull()?.takeIf { it.view != null }.also { calculator = it } != null }
        return calculator!!
    }

    /** The settings page of the main screen, opened from its bottom navigation, once it shows [row]. */
    internal fun mainSettings(activity: MainActivity, row: String): SettingsFragment {
        var navigation: MainNavigationFragment? = null
        waitFor { navigation = activity.supportFragmentManager.fragments.filterIsInstance<MainNavigationFragment>().firstOrNull(); navigation?.view != null }
        navigation!!.requireView().findViewById<BottomNavigationView>(R.id.navigation)!!.selectedItemId = R.id.navigation_profile
        var settings: SettingsFragment? = null
        waitFor { settings = navigation!!.childFragmentManager.fragments.filterIsInstance<SettingsFragment>().firstOrNull(); settings?.view != null }
        try {
            waitFor { ComposeNodes.texts(activity).contains(row) }
        } catch (e: AssertionError) {
            throw AssertionError("No \"$row\" in ${ComposeNodes.texts(activity)}; finishing ${activity.isFinishing}, " +
                "logged in ${(activity.application as BusinessApp).appComponent.getAuthRepository().isLoggedIn()}", e)
        }
        return settings!!
    }

    /** Lets the screens' pending main-thread work (such as Compose frames) run out before a test ends. */
    fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** Runs the main looper until the condition holds, failing after 20 seconds. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            unstickFrames()
            layOutCompose()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        }
    }

    /**
     * Lays out what Compose changed in every window, as a device's draw pass does: Robolectric's
     * windows don't draw, so lazy lists would never compose the rows that arrive after the first layout.
     */
    fun layOutCompose() {
        val global = ReflectionHelpers.callStaticMethod<Any>(Class.forName("android.view.WindowManagerGlobal"), "getInstance")
        val roots = ArrayDeque(ReflectionHelpers.getField<List<View>>(global, "mViews").toList())
        while (roots.isNotEmpty()) {
            val view = roots.removeFirst()
            if (view is ViewRootForTest && view.isAttachedToWindow) view.measureAndLayoutForTest()
            if (view is ViewGroup) for (i in 0 until view.childCount) roots.add(view.getChildAt(i))
        }
    }

    /**
     * Compose draws through the main thread's first Choreographer for the whole run, while
     * Robolectric's reset between tests drops a frame that Choreographer still waits for; Compose
     * would then draw nothing more in later tests. A frame that is waited for is asked for again (a
     * second frame then finds nothing to do).
     */
    fun unstickFrames() {
        val choreographer = ReflectionHelpers.getField<Choreographer>(AndroidUiDispatcher.Main[ContinuationInterceptor], "choreographer")
        if (ReflectionHelpers.getField<Boolean>(choreographer, "mFrameScheduled")) {
            ReflectionHelpers.setField(choreographer, "mFrameScheduled", false)
            choreographer.postFrameCallback { }
        }
    }
}
