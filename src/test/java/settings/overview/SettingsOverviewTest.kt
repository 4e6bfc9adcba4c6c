package settings.overview

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.dataresult.AccountKind
import app.onboarding.IntroViewPagerFragment
import app.settings2.SettingsDestination
import app.settings2.SettingsFragment
import app.tags.ManageTagsFragment
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import languagesettings.LanguageSettingsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.threeten.bp.Instant
import org.threeten.bp.temporal.ChronoUnit
import se.valreria.business.BusinessApp
import se.valreria.business.R
import se.valreria.business.login.LoginActivity
import se.valreria.business.login.seller.shifts.list.StoredShiftsListFragment
import se.valreria.business.login.start.LoginStartFragment
import se.valreria.business.repository.model.AuthorityRole
import se.valreria.business.repository.model.Organization
import se.valreria.business.repository.model.SwishNumber
import se.valreria.business.repository.model.TorraLor
import se.valreria.business.settings.SettingsViewModel
import seller.model.SellerSaleShift
import seller.model.SellerSwishNumber
import standin.BackendStandIn
import standin.StandInSession
import standin.StandInSession.waitFor

/**
 * The settings overview (menu.DefaultFragment, the settings host's base screen): the rows of each
 * role, a row's destination reaching the host's SettingsViewModel and opening its screen (in the
 * login host too), and logout after confirmation.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsOverviewTest {

    private val app = RuntimeEnvironment.getApplication() as BusinessApp
    private val backend = BackendStandIn.start(0)

    @After
    fun stopTheStandIn() = backend.close()

    /** The settings host with the overview as its base screen, and the destinations it is sent. */
    private fun show(): Triple<AppCompatActivity, SettingsFragment, List<SettingsDestination>> {
        // A plain AppCompatActivity hosts SettingsFragment, so only the settings host and its
        // screens are under test.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_Swish_Business)
        val settings = SettingsFragment()
        // commitNow attaches the fragment synchronously, so it is ready as a ViewModelStoreOwner
        // on the next lines.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, settings).commitNow()
        val destinations = mutableListOf<SettingsDestination>()
        // With the fragment as owner, ViewModelProvider returns the SettingsViewModel stored for
        // that fragment instead of creating a separate one.
        val events = ViewModelProvider(settings)[SettingsViewModel::class.java].events
        // The collector runs in the fragment's lifecycleScope on the main thread, so destinations
        // grows only while the looper runs, as it does inside waitFor.
        settings.lifecycleScope.launch { events.collect { destinations += it } }
        return Triple(activity, settings, destinations)
    }

    @Test
    fun anAdminSeesTheAdminRowsOpensOneAndLogsOutAfterConfirming() {
        // The seeded organisation supplies the rows expected below: Anna Berg, the
        // account-responsible role and the number named Kassan.
        StandInSession.logInAdmin(app, backend)
        runBlocking { app.getFeatureComponent()!!.getSessionManager().loadCurrentUser() }
        app.appComponent.getOrganizationRepository().setSelectedNumber("1231111111")
        val (activity, settings, destinations) = show()

        // "Sale shifts" is the signal that the admin rows have composed; the texts are read only
        // after it appears.
        waitFor { ComposeNodes.texts(activity).contains("Sale shifts") }
        val texts = ComposeNodes.texts(activity)
        for (row in listOf("Anna Berg", "Account responsible", "Kassan", "Manage tags", "Administrators", "Language",
                "Show the introduction", "Contact support", "Give feedback", "About the app", "Log out")) {
            assertTrue("$row in $texts", texts.contains(row))
        }
        // The bank list is for a device that is not logged in.
        assertFalse(texts.contains("Banks that offer the service"))

        ComposeNodes.click(activity, "Manage tags")
        waitFor { settings.childFragmentManager.findFragmentById(R.id.fragmentContainer) is ManageTagsFragment }
        // Exactly one destination is expected, so the tap must emit nothing besides
        // ManageTagsDestination.
        assertEquals(listOf(SettingsDestination.ManageTagsDestination), destinations)
        // Popping the child back stack returns to the overview, whose rows must compose again
        // before the next tap.
        settings.childFragmentManager.popBackStackImmediate()
        waitFor { ComposeNodes.texts(activity).contains("Log out") }

        ComposeNodes.click(activity, "Log out")
        // "Log out?" comes from a dialog; ComposeNodes also reads the latest dialog that is
        // showing.
        waitFor { ComposeNodes.texts(activity).contains("Log out?") }
        // The session is still active here, so logout waits for the OK tap.
        assertTrue(app.appComponent.getAuthRepository().isLoggedIn())
        ComposeNodes.click(activity, "OK")
        waitFor { !app.appComponent.getAuthRepository().isLoggedIn() }
        // last() is used because destinations already holds ManageTagsDestination from the first
        // tap.
        assertEquals(SettingsDestination.DefaultRootDestination, destinations.last())
    }

    @Test
    fun aSellerOnAShiftSeesTheSellerRowsAndCanScanAnotherShift() {
        StandInSession.logInAdmin(app, backend)
        val shift = runBlocking {
            val number = SwishNumber("1231111111", "Kassan", emptyList(),
                Organization("5560001111", "Kafé Ankaret", "5560001111", AuthorityRole.ACCOUNT_RESPONSIBLE), "", AccountKind.COMMERCE)
            app.getFeatureComponent()!!.getShiftRepository().createTorraLor(TorraLor("", number, "Lunch",
                Instant.now().minus(1, ChronoUnit.HOURS), Instant.now().plus(3, ChronoUnit.HOURS), emptyList()))
        }
        val prefs = app.appComponent.getPreferences()
        // The seller profile values give the "Kim Lund" row expected below.
        prefs.introCompleted = true
        prefs.sellerOnboardingCompleted = true
        prefs.sellerFirstName = "Kim"
        prefs.sellerLastName = "Lund"
        prefs.sellerPhone = "0701234567"
        runBlocking {
            val storage = app.appComponent.getNumberStorage()
            // The shift created above is looked up by its id in the number storage and passed to
            // the seller login.
            val saleShift = storage.findRecipient(shift.id)
            app.appComponent.getAuthRepository().loginAsSeller(saleShift)
            prefs.sellerShiftId = saleShift.id
            storage.saveRecipient(saleShift)
            val user = app.getFeatureComponent()!!.getSessionManager().loadCurrentUser()
            // single() throws unless the loaded user has exactly one number, so the seller session
            // must hold exactly one.
            app.appComponent.getOrganizationRepository().setSelectedNumber(user.swishnumbers.single().number)
        }
        val (activity, _, destinations) = show()

        waitFor { ComposeNodes.texts(activity).contains("Scan a sale shift") }
        val texts = ComposeNodes.texts(activity)
        for (row in listOf("Kim Lund", "Seller", "Sale shift", "Language", "Contact support", "About the app")) {
            assertTrue("$row in $texts", texts.contains(row))
        }
        // The admin-only "Manage tags" row must not appear in a seller's session.
        assertFalse(texts.contains("Manage tags"))

        ComposeNodes.click(activity, "Scan a sale shift")
        // The test waits for any destination to arrive, then requires that the list holds only
        // ScanSaleShiftDestination.
        waitFor { destinations.isNotEmpty() }
        assertEquals(listOf(SettingsDestination.ScanSaleShiftDestination), destinations)
    }

    @Test
    fun onTheLoginScreenTheRowsOpenTheIntroAndTheSavedShifts() {
        StandInSession.pointAppAt(app, backend)
        StandInSession.aSecureOnlineDevice(app)
        // A seller's device: its profile is set up, a shift is saved, and no one is logged in.
        app.appComponent.getPreferences().apply {
            introCompleted = true
            sellerOnboardingCompleted = true
            sellerFirstName = "Kim"
            sellerLastName = "Lund"
            sellerPhone = "0701234567"
        }
        runBlocking {
            // A saved shift that started one hour ago and ends in five hours, so it is active now
            // and can be picked.
            app.appComponent.getNumberStorage().saveRecipient(SellerSaleShift("shift-token-1", "Saturday market",
                SellerSwishNumber("1231111111", "Till", "5560001111", "Cafe Anchor", AccountKind.COMMERCE),
                Instant.now().minus(1, ChronoUnit.HOURS), Instant.now().plus(5, ChronoUnit.HOURS), true))
        }
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The cast throws unless LoginActivity's container holds LoginStartFragment right after
        // setup.
        val start = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as LoginStartFragment
        start.requireView().findViewById<android.view.View>(R.id.icon)!!.performClick()
        // The rows are awaited after the click on R.id.icon, before any of them is tapped.
        waitFor { ComposeNodes.texts(activity).contains("Pick a saved sale shift") }

        ComposeNodes.click(activity, "Show the introduction")
        // The introduction opens in LoginActivity's own container, and the activity must keep
        // running instead of finishing.
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is IntroViewPagerFragment }
        assertFalse(activity.isFinishing)
        // Going back brings the rows back, so the saved-shifts row can be tapped next.
        activity.supportFragmentManager.popBackStackImmediate()

        waitFor { ComposeNodes.texts(activity).contains("Pick a saved sale shift") }
        ComposeNodes.click(activity, "Pick a saved sale shift")
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is StoredShiftsListFragment }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun loggedOutTheOverviewOffersTheBankListAndOpensTheLanguage() {
        StandInSession.pointAppAt(app, backend)
        val (activity, settings, destinations) = show()

        waitFor { ComposeNodes.texts(activity).contains("Banks that offer the service") }
        // A logged-out overview still shows "Profile" but no "Sale shifts" row.
        assertTrue(ComposeNodes.texts(activity).contains("Profile"))
        assertFalse(ComposeNodes.texts(activity).contains("Sale shifts"))

        ComposeNodes.click(activity, "Language")
        waitFor { settings.childFragmentManager.findFragmentById(R.id.fragmentContainer) is LanguageSettingsFragment }
        // Exactly one destination, LanguageDestination, is recorded for the tap.
        assertEquals(listOf(SettingsDestination.LanguageDestination), destinations)
    }
}
