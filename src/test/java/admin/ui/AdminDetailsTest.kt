/*
 * Drives the admin management screen under Robolectric against a BackendStandIn server, logging an
 * admin in before each test and closing everything afterwards. Two tests host
 * AdminManagementFragment in a bare AppCompatActivity. The share test opens it through
 * MainActivity's settings, and that is the only test that sets main, which teardown closes. The
 * helpers cells and layOut force a layout so that view holders exist for the rows the tests read
 * or click. Every UI step is followed by StandInSession.waitFor on the state it should lead to.
 */
package admin.ui

import admin.management.ui.AdminManagementFragment
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.admin.DeleteAdminSheet
import app.zalmenex.ui.AdminManagementTest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import se.valreria.business.BusinessApp
import se.valreria.business.MainActivity
import settings.overview.ComposeNodes
import se.valreria.business.R
import se.valreria.business.common.ui.views.UserCell
import standin.BackendStandIn
import standin.StandInSession

/**
 * An admin's details against the backend stand-in: removing the admin (after confirmation) is a
 * signed request that is polled until signed; then the admin is gone at the stand-in and from the list.
 * Sharing the invite of an admin who has not logged in sends its e-mail and leaves the details open.
 */
@RunWith(RobolectricTestRunner::class)
class AdminDetailsTest {

    private val app = RuntimeEnvironment.getApplication() as BusinessApp
    /**
     * JUnit builds a new instance for each test method, so each test gets its own backend, which
     * stopTheStandIn closes.
     */
    private val backend = BackendStandIn.start(0)

    @Before
    fun logIn(): Unit = runBlocking {
        StandInSession.logInAdmin(app, backend, AdminManagementTest.ORGANISATION)
        app.getFeatureComponent()!!.getSessionManager().loadCurrentUser()
        app.appComponent.getOrganizationRepository().setSelectedNumber("1231111111")
    }

    /**
     * This is null in every test except the share test, so the safe-call chain in teardown then
     * does nothing.
     */
    private var main: ActivityController<MainActivity>? = null

    @After
    fun stopTheStandIn() {
        // The main screen ends with the test, so none of its work outlives the stand-in.
        StandInSession.settle()
        // The activity is taken through pause, stop and destroy in lifecycle order, between two
        // settles.
        main?.pause()?.stop()?.destroy()
        StandInSession.settle()
        backend.close()
    }

    @Test
    fun removesAnAdminWithASignedRequest() {
        // This is a bare activity with the app theme, and commitNow attaches the fragment
        // synchronously so its child manager can be queried at once.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_Swish_Business)
        val screen = AdminManagementFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        StandInSession.waitFor { cells(screen).size == 3 }

        // Bertil's details: his name and his one number.
        cells(screen)[1].performClick()
        // The click's navigation may not have run yet, so the test waits until the adminScreens
        // container holds the details fragment.
        StandInSession.waitFor { screen.childFragmentManager.findFragmentById(R.id.adminScreens) is AdminDetailsFragment }
        val details = screen.childFragmentManager.findFragmentById(R.id.adminScreens) as AdminDetailsFragment
        val rows = details.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        // The layout runs inside the wait so that newly bound rows get holders on each poll.
        StandInSession.waitFor { layOut(rows); rows.adapter!!.itemCount == 2 }
        assertEquals("Bertil Ek", rows.findViewHolderForAdapterPosition(0)!!.itemView.requireViewById<TextView>(R.id.name).text.toString())

        // Remove, after confirmation in the sheet.
        details.requireView().requireViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.delete, 0)
        // The confirmation sheet is looked up by its tag in the screen's child manager, and the
        // test then waits for its view before clicking.
        StandInSession.waitFor { screen.childFragmentManager.findFragmentByTag("BottomSheetDeleteAdmin") != null }
        val sheet = screen.childFragmentManager.findFragmentByTag("BottomSheetDeleteAdmin") as DeleteAdminSheet
        StandInSession.waitFor { sheet.view != null }
        sheet.requireView().requireViewById<View>(R.id.deleteAdminButton).performClick()

        // Signed on the second poll: gone at the stand-in and from the list, back on the list.
        StandInSession.waitFor { cells(screen).size == 2 }
        // The service is asked directly for organisation "5560001111", so the removal is confirmed
        // on the backend and not only in the UI.
        val admins = runBlocking { app.getFeatureComponent()!!.getAdminManagementService().getAdminsForOrg("5560001111") }
        assertEquals(listOf("Anna Berg", "Cecilia Holm"), admins.map { it.fullName })
        // An empty adminScreens container means the details have closed and the list is back.
        StandInSession.waitFor { screen.childFragmentManager.findFragmentById(R.id.adminScreens) == null }
        // getTextOfLatestToast stays null until a toast is shown, so the test waits for it before
        // comparing the text.
        StandInSession.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Administrator removed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun changesTheNumbersOfAnAdminWithASignedRequest() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_Swish_Business)
        val screen = AdminManagementFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        StandInSession.waitFor { cells(screen).size == 3 }
        cells(screen)[1].performClick()
        StandInSession.waitFor { screen.childFragmentManager.findFragmentById(R.id.adminScreens) is AdminDetailsFragment }
        val details = screen.childFragmentManager.findFragmentById(R.id.adminScreens) as AdminDetailsFragment
        val rows = details.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        StandInSession.waitFor { layOut(rows); rows.adapter!!.itemCount == 2 }

        // The selector ticks his number; adding the other one and confirming sends the change.
        details.requireView().requireViewById<View>(R.id.changePermissionsButton).performClick()
        // The number selector is found by its tag, and the test waits until its view exists before
        // reading its list.
        StandInSession.waitFor { screen.childFragmentManager.findFragmentByTag("SelectAccountsFragment")?.view != null }
        val selector = screen.childFragmentManager.findFragmentByTag("SelectAccountsFragment")!!
        val numbers = selector.requireView().requireViewById<RecyclerView>(R.id.accountsRecyclerview)
        StandInSession.waitFor { layOut(numbers); numbers.adapter!!.itemCount == 2 }
        // The rows at positions 0 and 1 are collected, and single picks the one titled "Caféet";
        // it throws if none or more than one matches.
        val cafe = (0 until 2).map { numbers.findViewHolderForAdapterPosition(it)!!.itemView }
            .single { it.requireViewById<TextView>(R.id.title).text.toString() == "Caféet" }
        cafe.performClick()
        selector.requireView().requireViewById<View>(R.id.addAccountsButton).performClick()

        // The details grow from two rows to three once the second number is assigned.
        StandInSession.waitFor { layOut(rows); rows.adapter!!.itemCount == 3 }
        val bertil = runBlocking { app.getFeatureComponent()!!.getAdminManagementService().getAdminsForOrg("5560001111") }
            .single { it.givenName == "Bertil" }
        // The numbers are compared as a set, so the order the service returns them in does not
        // matter.
        assertEquals(setOf("1231111111", "1232222222"), bertil.swishNumbers.map { it.number }.toSet())
        StandInSession.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Permissions updated", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun sharingTheInviteSendsItsEmailOnly() {
        // The main screen opens on a session that has settled, as after a login.
        StandInSession.waitFor { app.getFeatureComponent() != null }
        StandInSession.settle()
        // Assigned to main so that teardown destroys this activity.
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = main!!.get()
        // mainSettings returns the settings fragment for the "Administrators" row, and
        // ComposeNodes.click then taps the Compose node with that text.
        val settings = StandInSession.mainSettings(activity, "Administrators")
        ComposeNodes.click(activity, "Administrators")
        var screen: AdminManagementFragment? = null
        // The screen is re-read on each poll, because the fragment may not be attached yet. The
        // as? cast keeps it null until the right type appears.
        StandInSession.waitFor {
            screen = settings.childFragmentManager.findFragmentById(R.id.fragmentContainer) as? AdminManagementFragment
            screen != null && cells(screen!!).size == 3
        }
        cells(screen!!)[1].performClick()
        // The test waits for the view and not just the fragment, because the share button is
        // looked up in it.
        StandInSession.waitFor { screen!!.childFragmentManager.findFragmentById(R.id.adminScreens)?.view != null }
        val details = screen!!.childFragmentManager.findFragmentById(R.id.adminScreens) as AdminDetailsFragment
        // Bertil has not logged in yet, so his invite can be shared.
        val share = details.requireView().requireViewById<View>(R.id.shareInviteButton)
        // The button only counts once it is visible, so the check does not run before the admin's
        // data has loaded.
        StandInSession.waitFor { share.visibility == View.VISIBLE }
        // Activities started earlier are drained, so the next started activity after the click is
        // the one the share produced.
        while (shadowOf(activity).nextStartedActivity != null) Unit

        share.performClick()
        // The chooser wraps the e-mail intent in EXTRA_INTENT, which is unwrapped next.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, email.action)
        assertArrayEquals(arrayOf("bertil@example.se"), email.getStringArrayExtra(Intent.EXTRA_EMAIL))
        // Posted work runs first; assertSame then proves that the same details fragment is still
        // shown and has not been replaced or popped.
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(details, screen!!.childFragmentManager.findFragmentById(R.id.adminScreens))
    }

    /**
     * The list lives in the child fragment tagged "f0". Until it exists the helper returns an
     * empty list, so waitFor conditions on it just stay false. mapNotNull drops positions without
     * a holder or that are not a UserCell.
     */
    private fun cells(screen: AdminManagementFragment): List<View> {
        val list = screen.childFragmentManager.findFragmentByTag("f0")?.view?.findViewById<RecyclerView>(R.id.adminRecyclerView)
            ?: return emptyList()
        layOut(list)
        return (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView as? UserCell }
    }

    private fun layOut(list: RecyclerView) {
        // An exact 1000 by 3000 measure and layout makes RecyclerView create holders for the rows
        // that fit. Without this pass, findViewHolderForAdapterPosition would have no holders to
        // return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 3000)
    }
}
