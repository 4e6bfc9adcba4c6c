package account

import admin.management.ui.AdminManagementFragment
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.zalmenex.ui.AdminManagementTest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import se.valreria.business.BusinessApp
import se.valreria.business.R
import se.valreria.business.common.ui.views.UserCell
import standin.BackendStandIn
import standin.StandInSession

/**
 * Inviting an admin against the backend stand-in: the number, personal number and e-mail go out
 * in a signed request; once the admin has signed it the new admin is at the stand-in and in the
 * list.
 */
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

    @After
    fun stopTheStandIn() = backend.close()

    @Test
    fun invitesAnAdminWithASignedRequest() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_Swish_Business)
        val screen = AdminManagementFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        StandInSession.waitFor { adminCount(screen) == 3 }

        screen.requireView().requireViewById<View>(R.id.ctaButton).performClick()
        StandInSession.waitFor { screen.childFragmentManager.findFragmentById(R.id.adminScreens) is InviteAdminFragment }
        val invite = screen.childFragmentManager.findFragmentById(R.id.adminScreens) as InviteAdminFragment
        // The invite starts with the number the admin works with.
        StandInSession.waitFor { invite.binding.formRecycler.adapter!!.itemCount == 1 }
        invite.binding.ssnField.setText("199001011239")
        invite.binding.emailField.setText("eva@example.se")
        invite.binding.inviteButton.performClick()

        // Signed on the second poll: the admin is at the stand-in, the list shows them, the invite closes.
        StandInSession.waitFor { adminCount(screen) == 4 }
        val eva = runBlocking { app.getFeatureComponent()!!.getAdminManagementService().getAdminsForOrg("5560001111") }
            .single { it.email == "eva@example.se" }
        assertEquals("199001011239", eva.ssn)
        assertEquals(listOf("1231111111"), eva.swishNumbers.map { it.number })
        StandInSession.waitFor { screen.childFragmentManager.findFragmentById(R.id.adminScreens) == null }
        StandInSession.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Administrator invited", ShadowToast.getTextOfLatestToast())
    }

    private fun adminCount(screen: AdminManagementFragment): Int {
        val list = screen.childFragmentManager.findFragmentByTag("f0")?.view?.findViewById<RecyclerView>(R.id.adminRecyclerView)
            ?: return 0
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 3000)
        return (0 until list.adapter!!.itemCount).count { list.findViewHolderForAdapterPosition(it)?.itemView is UserCell }
    }
}
