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
import org.robolectric.android.controller.ActivityController
import se.valreria.business.BusinessApp
import se.valreria.business.MainActivity
import settings.overview.ComposeNodes
import se.valreria.business.R
import standin.BackendStandIn
import standin.StandInSession

/**
 * Tags of the selected number against the backend stand-in: the manage screen (from the main
 * screen's settings) lists them, deletes one after confirmation, and its create button opens the
 * create dialog, which posts the new tag; with ten tags it shows the limit instead.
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

    private var main: ActivityController<MainActivity>? = null

    @After
    fun stopTheStandIn() {
        // The main screen ends with the test, so none of its work outlives the stand-in.
        StandInSession.settle()
        main?.pause()?.stop()?.destroy()
        StandInSession.settle()
        backend.close()
    }

    @Test
    fun createListAndDeleteATag(): Unit = runBlocking {
        val fragment = openManageTags()
        val view = fragment.requireView()
        StandInSession.waitFor { view.findViewById<View>(R.id.emptyStateText)!!.visibility == View.VISIBLE }

        // Create: the button opens the create dialog; a name of more than 15 characters is cut.
        view.findViewById<View>(R.id.createTagButton)!!.performClick()
        idle()
        val dialog = fragment.parentFragmentManager.findFragmentByTag("CreateTagFragment") as CreateTagFragment
        val dialogView = dialog.requireView()
        val nameField = dialogView.findViewById<TextView>(R.id.nameEditText)!!
        nameField.text = "Fika och bullar idag"
        assertEquals("Fika och bullar", nameField.text.toString())
        nameField.text = "Fika"
        dialogView.findViewById<View>(R.id.createButton)!!.performClick()
        StandInSession.waitFor { fragment.parentFragmentManager.findFragmentByTag("CreateTagFragment") == null }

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
    fun theCreateButtonStopsAtTenTags(): Unit = runBlocking {
        val tags = app.getFeatureComponent()!!.getTrackingService()
        for (i in 1..10) tags.createTag("Tag $i", "#000000")
        val fragment = openManageTags()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        StandInSession.waitFor { list.adapter!!.itemCount == 10 }

        fragment.requireView().findViewById<View>(R.id.createTagButton)!!.performClick()
        idle()
        val alert = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertTrue(alert.isShowing)
        assertEquals(app.getString(R.string.TAGS_MAX_TAGS_REACHED_TITLE), alert.findViewById<TextView>(R.id.title)!!.text.toString())
        assertNull(fragment.parentFragmentManager.findFragmentByTag("CreateTagFragment"))
    }

    /** The main screen's settings, its "Manage tags" row, and the screen it opens. */
    private fun openManageTags(): ManageTagsFragment {
        // The main screen opens on a session that has settled, as after a login.
        StandInSession.waitFor { app.getFeatureComponent() != null }
        StandInSession.settle()
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = main!!.get()
        val settings = StandInSession.mainSettings(activity, "Manage tags")
        ComposeNodes.click(activity, "Manage tags")
        var fragment: ManageTagsFragment? = null
        StandInSession.waitFor { fragment = settings.childFragmentManager.findFragmentById(R.id.fragmentContainer) as? ManageTagsFragment; fragment?.view != null }
        assertEquals("Kassan", fragment!!.requireView().findViewById<TextView>(R.id.name)!!.text.toString())
        return fragment!!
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
