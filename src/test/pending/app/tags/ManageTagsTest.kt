package app.tags

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.tags.create.CreateTagFragment
import app.ui2.getSessionComponent
import databinding.TagCreateBinding
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.AuthResult
import se.valreria.business.BusinessApp
import se.valreria.business.R
import standin.BackendStandIn

/**
 * Tags of the selected number against the backend stand-in: the manage screen lists them, deletes
 * one after confirmation, and its create button opens the create dialog, which posts the new tag.
 */
@RunWith(RobolectricTestRunner::class)
class ManageTagsTest {

    private val app = RuntimeEnvironment.getApplication() as BusinessApp
    private val backend = BackendStandIn.start(0)

    @Before
    fun logInAnAdmin(): Unit = runBlocking {
        val prefs = app.getSharedPreferences("swish-business-prefs", 0).edit()
        for (key in listOf("override-base-url", "override-payments-base-url", "override-op-info-url", "override-tags-url")) {
            prefs.putString(key, backend.baseUrl())
        }
        // Help has been seen, so the screen opens on the list.
        prefs.putBoolean("intro-manage-tags-completed", true)
        prefs.commit()
        seed("organisation", """{"organizationNumber": "5560001111", "organizationName": "Kafé Ankaret",
            "numbers": [{"number": "1231111111", "name": "Kassan", "type": "COMMERCE"}],
            "users": [{"ssn": "198001011234", "givenName": "Anna", "surname": "Berg", "email": "anna@example.se",
                       "role": "ACCOUNT_RESPONSIBLE", "numbers": ["1231111111"]}]}""")
        seed("signer", """{"ssn": "198001011234"}""")
        val auth = app.appComponent.getAuthRepository()
        val order = auth.fetchLoginToken()
        auth.checkBankIdLoginStatus(order.orderRef)
        val signed = auth.checkBankIdLoginStatus(order.orderRef) as AuthResult.Success
        auth.logInUser(signed.customToken)
        app.getFeatureComponent()!!.getSessionManager().loadCurrentUser()
        app.appComponent.getOrganizationRepository().setSelectedNumber("1231111111")
    }

    @After
    fun stopTheStandIn() = backend.close()

    @Test
    fun createListAndDeleteATag(): Unit = runBlocking {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_Swish_Business)
        val fragment = ManageTagsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        val view = fragment.requireView()
        assertEquals("Kassan", view.findViewById<TextView>(R.id.name)!!.text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.emptyStateText)!!.visibility)

        // Create: the button opens the create dialog; a name of more than 15 characters is cut.
        view.findViewById<View>(R.id.createTagButton)!!.performClick()
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("CreateTagFragment") as CreateTagFragment
        val dialogView = dialog.requireView()
        val nameField = dialogView.findViewById<TextView>(R.id.nameEditText)!!
        nameField.text = "Fika och bullar idag"
        assertEquals("Fika och bullar", nameField.text.toString())
        nameField.text = "Fika"
        dialogView.findViewById<View>(R.id.createButton)!!.performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("CreateTagFragment") == null }

        // The stand-in holds the tag, and after the refresh the list shows it.
        val tags = fragment.getSessionComponent().getTrackingService()
        waitFor { runBlocking { tags.tagsForSelectedNumber().first().map { it.name } } == listOf("Fika") }
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)!!
        waitFor { list.adapter!!.itemCount == 1 }
        assertEquals(View.GONE, view.findViewById<View>(R.id.emptyStateText)!!.visibility)

        // Delete asks first; the positive button deletes it at the stand-in.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.deleteIcon)!!.performClick()
        idle()
        val alert = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertTrue(alert.isShowing)
        alert.findViewById<View>(R.id.positive_action)!!.performClick()
        waitFor { list.adapter!!.itemCount == 0 }
        waitFor { runBlocking { tags.tagsForSelectedNumber().first() }.isEmpty() }
    }

    @Test
    fun aNameMustStartWithALetter() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_Swish_Business)
        val dialog = CreateTagFragment()
        dialog.show(activity.supportFragmentManager, "CreateTagFragment")
        idle()
        val dialogView = dialog.requireView()
        dialogView.findViewById<TextView>(R.id.nameEditText)!!.text = "1kaffe"
        idle()
        val layout = dialogView.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.nameInputLayout)!!
        assertEquals(app.getString(R.string.ENTER_TEXT_TAG_MUST_START_WITH_LETTER_ERROR), layout.error.toString())
        dialogView.findViewById<TextView>(R.id.nameEditText)!!.text = "kaffe"
        idle()
        assertNull(layout.error)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
            idle()
        }
    }

    private fun seed(what: String, json: String) {
        val request = Request.Builder().url(backend.baseUrl() + "_seed/" + what)
            .post(json.toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().use { assertTrue(it.body!!.string(), it.isSuccessful) }
    }
}
