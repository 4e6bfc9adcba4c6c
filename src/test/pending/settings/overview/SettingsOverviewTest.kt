package settings.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.settings2.BaseSettingsFragment
import app.settings2.SettingsDestination
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import menu.DefaultFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import se.valreria.business.BusinessApp
import se.valreria.business.R
import se.valreria.business.settings.SettingsViewModel
import standin.BackendStandIn
import standin.StandInSession
import standin.StandInSession.waitFor

/**
 * The settings overview (menu.DefaultFragment) in a settings host: the rows of each role, a row's
 * destination reaching the host's SettingsViewModel, and logout after confirmation.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsOverviewTest {

    private val app = RuntimeEnvironment.getApplication() as BusinessApp
    private val backend = BackendStandIn.start(0)

    /** The host's part of SettingsFragment: SettingsViewModel, with the overview as its child. */
    class Host : BaseSettingsFragment() {
        val settingsViewModel by viewModels<SettingsViewModel>()
        val destinations = mutableListOf<SettingsDestination>()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(requireContext()).apply { id = R.id.fragmentContainer }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            viewLifecycleOwner.lifecycleScope.launch { settingsViewModel.events.collect { destinations += it } }
            childFragmentManager.beginTransaction().replace(R.id.fragmentContainer, DefaultFragment()).commitNow()
        }
    }

    @After
    fun stopTheStandIn() = backend.close()

    private fun show(): Pair<AppCompatActivity, Host> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_Swish_Business)
        val host = Host()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        return activity to host
    }

    @Test
    fun anAdminSeesTheAdminRowsOpensOneAndLogsOutAfterConfirming() {
        StandInSession.logInAdmin(app, backend)
        runBlocking { app.getFeatureComponent()!!.getSessionManager().loadCurrentUser() }
        app.appComponent.getOrganizationRepository().setSelectedNumber("1231111111")
        val (activity, host) = show()

        waitFor { ComposeNodes.texts(activity).contains("Sale shifts") }
        val texts = ComposeNodes.texts(activity)
        for (row in listOf("Anna Berg", "Account responsible", "Kassan", "Manage tags", "Administrators", "Language",
                "Show the introduction", "Contact support", "Give feedback", "About the app", "Log out")) {
            assertTrue("$row in $texts", texts.contains(row))
        }
        // The bank list is for a device that is not logged in.
        assertFalse(texts.contains("Banks that offer the service"))

        ComposeNodes.click(activity, "Administrators")
        waitFor { host.destinations.isNotEmpty() }
        assertEquals(listOf(SettingsDestination.AdminManagementDestination), host.destinations)

        ComposeNodes.click(activity, "Log out")
        waitFor { ComposeNodes.texts(activity).contains("Log out?") }
        assertTrue(app.appComponent.getAuthRepository().isLoggedIn())
        ComposeNodes.click(activity, "OK")
        waitFor { !app.appComponent.getAuthRepository().isLoggedIn() }
        assertEquals(SettingsDestination.DefaultRootDestination, host.destinations.last())
    }

    @Test
    fun loggedOutTheOverviewOffersTheBankListAndTheIntro() {
        StandInSession.pointAppAt(app, backend)
        val (activity, host) = show()

        waitFor { ComposeNodes.texts(activity).contains("Banks that offer the service") }
        assertTrue(ComposeNodes.texts(activity).contains("Profile"))
        assertFalse(ComposeNodes.texts(activity).contains("Sale shifts"))

        ComposeNodes.click(activity, "Show the introduction")
        waitFor { host.destinations.isNotEmpty() }
        assertEquals(listOf(SettingsDestination.AppIntroDestination), host.destinations)
    }
}
