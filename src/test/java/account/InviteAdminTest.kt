package account

import admin.management.ui.AdminManagementFragment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.zalmenex.ui.AdminManagementTest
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import se.valreria.business.BusinessApp
import se.valreria.business.MainActivity
import se.valreria.business.R
import se.valreria.business.common.ui.views.UserCell
import settings.overview.ComposeNodes
import standin.BackendStandIn
import standin.StandInSession

/**
 * Inviting an admin against the backend stand-in, from the main screen's settings: a personal
 * number with a wrong check digit shows its error and sends nothing; then the number, personal
 * number and e-mail go out in a signed request; once the admin has signed it the new admin is at
 * the stand-in and in the list. The wait for the signature can be cancelled.
 */
// A tall screen, so the settings list shows all its rows without scrolling.
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner::class)
class InviteAdminTest {

    private val app = RuntimeEnvironment.getApplication() as BusinessApp
    private val backend = BackendStandIn.start(0)

    @Before
    fun logIn(): Unit = runBlocking {
        StandInSession.logInAdmin(app, backend, AdminManagementTest.ORGANISATION)
        app.getFeatureComponent()!!.getSessionManager().loadCurrentUser()
        app.appComponent.getOrganizationRepository().setSelectedNumber("1231111111")
        // The bank of the number sends the invitation e-mail itself.
        app.appComponent.remoteConfig.set("invite_email_enabled_banks", "Banken")
    }

    /** The main screen the test opened; it is closed at the end so its pages stop with it. */
    private var main: ActivityController<MainActivity>? = null

    @After
    fun stopTheStandIn() {
        main?.pause()?.stop()?.destroy()
        // What the closing posted runs now, so nothing the screen's Compose pages queued is left
        // behind for the next test.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        // Logged out while the stand-in still answers, so no request of this session is left to
        // fail against a closed stand-in.
        runBlocking { app.appComponent.getAuthRepository().logout() }
        backend.close()
    }

    @Test
    fun invitesAnAdminWithASignedRequest() {
        val (screen, invite) = openInvite()
        // A personal number with a wrong check digit: its error shows and nothing is sent.
        invite.binding.ssnField.setText("199001011230")
        invite.binding.emailField.setText("eva@example.se")
        invite.binding.inviteButton.performClick()
        StandInSession.waitFor { invite.binding.ssnLayout.error != null }
        assertEquals(app.getString(R.string.invite_admin_invalid_personal_number), invite.binding.ssnLayout.error.toString())
        assertNull(invite.binding.emailLayout.error)
        assertEquals(3, orgAdmins().size)

        invite.binding.ssnField.setText("199001011239")
        invite.binding.inviteButton.performClick()

        // Signed on the second poll: the admin is at the stand-in, the list shows them, the invite closes.
        StandInSession.waitFor { adminCount(screen) == 4 }
        val eva = orgAdmins().single { it.email == "eva@example.se" }
        assertEquals("199001011239", eva.ssn)
        assertEquals(listOf("1231111111"), eva.swishNumbers.map { it.number })
        StandInSession.waitFor { screen.childFragmentManager.findFragmentById(R.id.adminScreens) == null }
        StandInSession.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Administrator invited", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theWaitForTheSignatureCanBeCancelled() {
        val (screen, invite) = openInvite()
        invite.binding.ssnField.setText("199001011239")
        invite.binding.emailField.setText("eva@example.se")
        invite.binding.inviteButton.performClick()

        // While the app waits for the signature, Cancel ends the wait: the dialog closes and the
        // invite is never completed.
        StandInSession.waitFor { screen.viewModel.pendingJob?.isActive == true && (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val progress = ShadowDialog.getLatestDialog() as AlertDialog
        progress.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        StandInSession.waitFor { !progress.isShowing }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertEquals(3, orgAdmins().size)
        assertTrue(screen.childFragmentManager.findFragmentById(R.id.adminScreens) is InviteAdminFragment)
    }

    @Test
    fun theChosenNumbersOutliveTheFormsViewBeingRebuilt() {
        val (screen, invite) = openInvite()
        // The selector adds Caféet to the number the invite starts with.
        invite.binding.editAccountsButton.performClick()
        StandInSession.waitFor { screen.childFragmentManager.findFragmentByTag("SelectAccountsFragment")?.view != null }
        val selector = screen.childFragmentManager.findFragmentByTag("SelectAccountsFragment")!!
        val numbers = selector.requireView().requireViewById<RecyclerView>(R.id.accountsRecyclerview)
        StandInSession.waitFor { layOut(numbers); numbers.adapter!!.itemCount == 2 }
        (0 until 2).map { numbers.findViewHolderForAdapterPosition(it)!!.itemView }
            .single { it.requireViewById<TextView>(R.id.title).text.toString() == "Caféet" }.performClick()
        selector.requireView().requireViewById<View>(R.id.addAccountsButton).performClick()
        StandInSession.waitFor { invite.binding.formRecycler.adapter!!.itemCount == 2 }

        // The form's view is built again, as on a return from the back stack: both numbers stay.
        screen.childFragmentManager.beginTransaction().detach(invite).commitNow()
        screen.childFragmentManager.beginTransaction().attach(invite).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, invite.viewModel.admins.value.size)
        StandInSession.waitFor { invite.binding.formRecycler.adapter!!.itemCount == 2 }
    }

    private fun layOut(list: RecyclerView) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 3000)
    }

    private fun orgAdmins() = runBlocking { app.getFeatureComponent()!!.getAdminManagementService().getAdminsForOrg("5560001111") }

    /** The main screen's administrators, once they list the organisation's three, and their invite form. */
    private fun openInvite(): Pair<AdminManagementFragment, InviteAdminFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { main = it }.get()
        val screen = openAdministrators(activity)
        StandInSession.waitFor { adminCount(screen) == 3 }
        screen.requireView().requireViewById<View>(R.id.ctaButton).performClick()
        StandInSession.waitFor { screen.childFragmentManager.findFragmentById(R.id.adminScreens) is InviteAdminFragment }
        val invite = screen.childFragmentManager.findFragmentById(R.id.adminScreens) as InviteAdminFragment
        // The invite starts with the number the admin works with.
        StandInSession.waitFor { invite.binding.formRecycler.adapter!!.itemCount == 1 }
        return screen to invite
    }

    /** Settings, then Administrators, as the admin taps them on the main screen. */
    private fun openAdministrators(activity: MainActivity): AdminManagementFragment {
        val settings = StandInSession.mainSettings(activity, "Administrators")
        ComposeNodes.click(activity, "Administrators")
        StandInSession.waitFor { settings.childFragmentManager.findFragmentById(R.id.fragmentContainer) is AdminManagementFragment }
        return settings.childFragmentManager.findFragmentById(R.id.fragmentContainer) as AdminManagementFragment
    }

    private fun adminCount(screen: AdminManagementFragment): Int {
        val list = screen.childFragmentManager.findFragmentByTag("f0")?.view?.findViewById<RecyclerView>(R.id.adminRecyclerView)
            ?: return 0
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 3000)
        return (0 until list.adapter!!.itemCount).count { list.findViewHolderForAdapterPosition(it)?.itemView is UserCell }
    }
}
