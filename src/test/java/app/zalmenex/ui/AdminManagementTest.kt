package app.zalmenex.ui

import admin.management.ui.AdminManagementFragment
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.selectorg.SelectOrganizationFragment
import app.ui2.getSessionComponent
import kotlinx.coroutines.runBlocking
import com.melsanor.apputils.appcompat.ui.UiUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import se.valreria.business.BusinessApp
import se.valreria.business.R
import se.valreria.business.common.ui.views.UserCell
import standin.BackendStandIn
import standin.StandInSession

/**
 * Admin management against the backend stand-in: the admins of the selected organisation, and
 * the organisation switch for an admin who is account responsible in two organisations.
 */
@RunWith(RobolectricTestRunner::class)
class AdminManagementTest {

    private val app = RuntimeEnvironment.getApplication() as BusinessApp
    private val backend = BackendStandIn.start(0)

    @Before
    fun logIn(): Unit = runBlocking {
        StandInSession.logInAdmin(app, backend, ORGANISATION)
        // Seeded after the login, so the current user is loaded below only once both organisations
        // exist; the same ssn makes the user account responsible in both.
        StandInSession.seed(backend, "organisation", OTHER_ORGANISATION)
        app.getFeatureComponent()!!.getSessionManager().loadCurrentUser()
        // Selects a number of the first organisation, so the screen opens on that one.
        app.appComponent.getOrganizationRepository().setSelectedNumber("1231111111")
    }

    @After
    fun stopTheStandIn() = backend.close()

    @Test
    fun listsTheAdminsOfTheOrganisationAndSwitchesOrganisation() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_Swish_Business)
        val screen = AdminManagementFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()

        // The organisation of the selected number: its three admins, the logged-in one marked.
        StandInSession.waitFor { namesIn(screen) == listOf("Anna Berg (you)", "Bertil Ek", "Cecilia Holm") }
        // The list keeps clear of the invite button over it: its bottom padding is the button's
        // overlap plus 8 dp.
        val root = screen.requireView()
        val invite = root.requireViewById<View>(R.id.ctaButton)
        val admins = screen.childFragmentManager.findFragmentByTag("f0")!!.requireView().requireViewById<RecyclerView>(R.id.adminRecyclerView)
        // The check needs invite.top > 0 to rule out the state before layout. Worked example: root
        // bottom 2000 px, invite top 1800 px and 8 dp = 21 px give an expected paddingBottom of
        // 200 + 21 = 221 px.
        StandInSession.waitFor { invite.top > 0 && admins.paddingBottom == root.bottom - invite.top + UiUtils.dpToPxRounded(root.resources, 8f) }

        // The toolbar names the organisation; a tap opens the switch, and the other one lists its admin.
        val toolbar = screen.requireView().requireViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        assertEquals("Kafé Ankaret", toolbar.subtitle)
        toolbar.performClick()
        StandInSession.waitFor { screen.childFragmentManager.findFragmentById(R.id.adminScreens) is SelectOrganizationFragment }
        val organisations = screen.childFragmentManager.findFragmentById(R.id.adminScreens)!!
            .requireView().requireViewById<RecyclerView>(R.id.organization_recycler_view)
        // The first pass binds the adapter's current state, and the second, after the count
        // reaches two, creates holders for both rows so that position 0 can be clicked.
        layOut(organisations)
        StandInSession.waitFor { organisations.adapter!!.itemCount == 2 }
        layOut(organisations)
        // The next check expects the other organisation's admins, so this relies on the first row
        // being the organisation that is not selected.
        organisations.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        StandInSession.waitFor { namesIn(screen) == listOf("Anna Berg (you)", "David Lind") }
        assertEquals("Bageriet", toolbar.subtitle)
        // Refresh pops the switch off the back stack, which may end after the list is shown.
        StandInSession.waitFor { screen.requireView().requireViewById<View>(R.id.adminScreens).visibility == View.GONE }
    }

    private fun namesIn(screen: AdminManagementFragment): List<String> {
        // Returns an empty list while the child fragment or its view is not there yet, so waitFor
        // keeps polling instead of failing.
        val list = screen.childFragmentManager.findFragmentByTag("f0")?.view?.findViewById<RecyclerView>(R.id.adminRecyclerView)
            ?: return emptyList()
        layOut(list)
        // mapNotNull drops positions that have no bound holder or whose row is not a UserCell, so
        // the result holds only rows actually shown.
        return (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView as? UserCell }
            .map { it.line1.text.toString() }
    }

    private fun layOut(list: RecyclerView) {
        // Exact specs of 1000 by 3000 px give the list a fixed size, so rows within that height
        // get holders regardless of the screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 3000)
    }

    companion object {
        /**
         * Three users over two numbers: the account responsible has both, and each admin has one.
         * The expected list holds all three, including the admin of the unselected number, so the
         * screen lists the organisation's admins, not just the number's.
         */
        const val ORGANISATION = """{"organizationNumber": "5560001111", "organizationName": "Kafé Ankaret",
            "numbers": [{"number": "1231111111", "name": "Kassan", "bank": "Banken", "type": "COMMERCE"},
                        {"number": "1232222222", "name": "Caféet", "bank": "Banken", "type": "COMMERCE"}],
            "users": [{"ssn": "198001011234", "givenName": "Anna", "surname": "Berg", "email": "anna@example.se",
                       "role": "ACCOUNT_RESPONSIBLE", "numbers": ["1231111111", "1232222222"]},
                      {"ssn": "198502023456", "givenName": "Bertil", "surname": "Ek", "email": "bertil@example.se",
                       "role": "ADMIN", "numbers": ["1231111111"]},
                      {"ssn": "199003034567", "givenName": "Cecilia", "surname": "Holm", "email": "cecilia@example.se",
                       "role": "ADMIN", "numbers": ["1232222222"]}]}"""

        /**
         * One number and two users; the first user shares the logged-in user's ssn, so the same
         * person is shown first, marked as you.
         */
        const val OTHER_ORGANISATION = """{"organizationNumber": "5560002222", "organizationName": "Bageriet",
            "numbers": [{"number": "1233333333", "name": "Bageriet", "bank": "Banken", "type": "COMMERCE"}],
            "users": [{"ssn": "198001011234", "givenName": "Anna", "surname": "Berg", "email": "anna@example.se",
                       "role": "ACCOUNT_RESPONSIBLE", "numbers": ["1233333333"]},
                      {"ssn": "197004045678", "givenName": "David", "surname": "Lind", "email": "david@example.se",
                       "role": "ADMIN", "numbers": ["1233333333"]}]}"""
    }
}
