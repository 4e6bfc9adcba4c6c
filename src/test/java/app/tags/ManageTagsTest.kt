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
import se.valreria.business.BusinessApp
import se.valreria.business.R
import standin.BackendStandIn
import standin.StandInSession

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
        // Help has been seen, so the screen opens on the list.
        app.getSharedPreferences("swish-business-prefs", 0).edit().putBoolean("intro-manage-tags-completed", true).commit()
        StandInSession.logInAdmin(app, backend)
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
        StandInSession.waitFor { view.findViewById<View>(R.id.emptyStateText)!!.visibility == View.VISIBLE }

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
        StandInSession.waitFor { activity.supportFragmentManager.findFragmentByTag("CreateTagFragment") == null }

        // The stand-in holds the tag, and after the refresh the list shows it.
        val tags = fragment.getSessionComponent().getTrackingService()
        StandInSession.waitFor { runBlocking { tags.tagsForSelectedNumber().first().map { it.name } } == listOf("Fika") }
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)!!
        StandInSession.waitFor { list.adapter!!.itemCount == 1 }
        assertEquals(View.GONE, view.findViewById<View>(R.id.emptyStateText)!!.visibility)

        // Delete asks first; the positive button deletes it at the stand-in.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.deleteIcon)!!.performClick()
        idle()
        val alert = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertTrue(alert.isShowing)
        alert.findViewById<View>(R.id.positive_action)!!.performClick()
        StandInSession.waitFor { list.adapter!!.itemCount == 0 }
        StandInSession.waitFor { runBlocking { tags.tagsForSelectedNumber().first() }.isEmpty() }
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
}
