package se.valreria.business.login.seller.qr

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.View
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import se.valreria.business.BusinessApp
import se.valreria.business.MainActivity
import se.valreria.business.R
import se.valreria.business.common.ui.views.QrView
import se.valreria.business.login.LoginActivity
import se.valreria.business.login.seller.shifts.details.ShiftDetailsFragment
import se.valreria.business.login.seller.shifts.details.ShowShiftFragment
import standin.BackendStandIn
import standin.StandInSession
import java.io.File

/**
 * A seller logs in by scanning the shift's invite QR code from a picked image: the code is read
 * through the scanner's image decoding, its token opens the shift, and joining it at the backend
 * stand-in starts a session and the main screen. A code without a shift token is refused.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SellerQrLoginTest {

    private val app = RuntimeEnvironment.getApplication() as BusinessApp
    private val backend = BackendStandIn.start(0)

    @Before
    fun setUp() {
        shadowOf(app.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).setIsDeviceSecure(true)
        // The shadow capabilities get the internet capability and are attached to the active
        // network, so connectivity checks see the device as online.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        // The seller's first name, last name and phone are written to preferences before any
        // activity is built.
        app.appComponent.getPreferences().apply {
            sellerFirstName = "Sam"
            sellerLastName = "Seller"
            sellerPhone = "0701234567"
        }
    }

    @After
    fun stopTheStandIn() = backend.close()

    @Test
    fun aSellerJoinsTheShiftOfAScannedInviteImage() {
        // The link is made before the activity is built, because createShiftLink logs in and out
        // as admin through the same app.
        val image = inviteQrImage(createShiftLink("Saturday market"))
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.openSellerQrLogin()

        pickImage(activity, image)

        // The shift details sit two levels down: ShowShiftFragment in the activity's container
        // hosts ShiftDetailsFragment in its own child container with the same id. The test polls
        // until that view exists, since decoding and the lookup finish asynchronously.
        var details: ShiftDetailsFragment? = null
        StandInSession.waitFor {
            val show = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? ShowShiftFragment
            details = show?.childFragmentManager?.findFragmentById(R.id.fragmentContainer) as? ShiftDetailsFragment
            details?.view != null
        }
        assertEquals("Saturday market", details!!.requireView().findViewById<TextView>(R.id.shiftName)!!.text.toString())
        details!!.requireView().findViewById<View>(R.id.loginSellerButton)!!.performClick()

        // The picker was started first; the main screen follows the join.
        StandInSession.waitFor { shadowOf(activity).nextStartedActivity?.component?.className == MainActivity::class.java.name }
        // A non-null feature component is the test's check that the join left the app with a
        // session.
        assertNotNull(app.getFeatureComponent())
    }

    @Test
    fun aCodeWithoutAShiftTokenIsRefused() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.openSellerQrLogin()
        // This link carries no shift token, though it still decodes as a QR code.
        pickImage(activity, inviteQrImage("https://example.com/pay?amount=100"))

        // The dialog appears only after the picked image is decoded, so the test polls for it.
        StandInSession.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(app.getString(R.string.qr_scan_invalid_QR_title),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.title)!!.text.toString())
        // The container still holds the QR login fragment, so refusing the code did not navigate
        // away.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is SellerQrLoginFragment)
    }

    /** Opens the image chooser from the scanner's gallery button and answers it with the image. */
    private fun pickImage(activity: LoginActivity, image: Uri) {
        // The scanner is the child at qrScanFragment inside SellerQrLoginFragment. The test polls
        // until both exist and the scanner's view is created.
        var scanner: QrScanFragment? = null
        StandInSession.waitFor {
            val host = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? SellerQrLoginFragment
            scanner = host?.childFragmentManager?.findFragmentById(R.id.qrScanFragment) as? QrScanFragment
            scanner?.view != null
        }
        scanner!!.requireView().findViewById<View>(R.id.button_scan_from_photos)!!.performClick()
        // The gallery button opens the image chooser, titled, over a pick of an image.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.action)
        assertEquals(app.getString(R.string.qr_scan_select_image), picker.intent.getCharSequenceExtra(Intent.EXTRA_TITLE).toString())
        // The chooser wraps the real pick intent in EXTRA_INTENT.
        val pick = picker.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_PICK, pick.action)
        assertEquals("image/*", pick.type)
        // Delivering RESULT_OK with the image URI as data to the request that matches the chooser
        // intent starts the decoding.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(image))
    }

    /** An admin creates the shift and takes its invite link from the app, then logs out. */
    private fun createShiftLink(name: String): String = runBlocking {
        // An admin login gives the app the feature component and an authenticated HTTP client that
        // the next steps use.
        StandInSession.logInAdmin(app, backend)
        // The shift is created for the number in the path, with a validity window wide enough to
        // be open whenever the test runs.
        val request = Request.Builder()
            .url(backend.baseUrl() + "swish-business/sales-shift-manager/api/v1/session/public/1231111111")
            .post("""{"name": "$name", "validFrom": "2020-01-01T08:00:00Z", "validTill": "2099-01-01T18:00:00Z"}"""
                .toRequestBody("application/json".toMediaType()))
            .build()
        // use closes the response after its JSON body is read. A missing token field throws a
        // JSONException.
        val token = app.appComponent.okHttpClient.newCall(request).execute().use { JSONObject(it.body!!.string()).getString("token") }
        // The invite link is built from the token by the app's own number service, so it matches
        // what an admin would share.
        val link = app.getFeatureComponent()!!.valreRiaNumberService().buildInviteLink(token).toString()
        // The admin logs out so that the seller flow starts without an admin session.
        app.appComponent.getAuthRepository().logout()
        link
    }

    /** The link as the admin's screen draws it (QrView), saved as the PNG the seller picks. */
    private fun inviteQrImage(link: String): Uri {
        // QrView is created off-screen and fed the link through dataWithSourceParameter.
        val qr = QrView(app).apply { dataWithSourceParameter = link }
        // A view that has not been measured and laid out has zero size and draws nothing. Both
        // steps fix it at exactly 600 by 600 pixels.
        qr.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        qr.layout(0, 0, 600, 600)
        val bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)
        qr.draw(Canvas(bitmap))
        val file = File(app.cacheDir, "invite.png")
        // PNG is lossless, so the quality value of 100 has no effect on the image that is written.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // A file URI points at the PNG in the cache directory, which the picker result hands to
        // the scanner.
        return Uri.fromFile(file)
    }
}
