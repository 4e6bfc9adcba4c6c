/*
 * Tests the seller profile screen four ways. It is reached from the main screen's settings while
 * logged in on a shift, and from the login screen's settings. It is also hosted bare in an
 * AppCompatActivity for the shared-device and delete paths. Each test seeds preferences, edits
 * fields through the fragment's view binding and, where it saves or deletes, waits for the
 * fragment to leave its container. It then reads prefs.sellerInfoFlow; the first test also reads
 * the shift back from BackendStandIn as the admin.
 */
package sellerprofile

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.dataresult.AccountKind
import app.settings2.SettingsFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.threeten.bp.Instant
import org.threeten.bp.temporal.ChronoUnit
import se.valreria.business.BusinessApp
import se.valreria.business.MainActivity
import se.valreria.business.R
import se.valreria.business.login.LoginActivity
import se.valreria.business.login.start.LoginStartFragment
import settings.overview.ComposeNodes
import se.valreria.business.databinding.FragmentSellerProfileBinding
import se.valreria.business.repository.model.AuthorityRole
import se.valreria.business.repository.model.Organization
import se.valreria.business.repository.model.SellerInfo
import se.valreria.business.repository.model.SwishNumber
import se.valreria.business.repository.model.TorraLor
import standin.BackendStandIn
import standin.StandInSession

/**
 * A seller on a shift edits their profile: the new name and number are what the app reads back
 * (sellerInfoFlow), and the shift's admin sees the new name at the stand-in. Saving without a name
 * (from the login screen's settings) shows the error and saves nothing.
 */
@RunWith(RobolectricTestRunner::class)
class SellerProfileTest {

    private val app = RuntimeEnvironment.getApplication() as BusinessApp
    private val backend = BackendStandIn.start(0)

    @After
    fun stopTheStandIn() {
        StandInSession.settle()
        backend.close()
    }

    @Test
    fun sellerEditsProfile(): Unit = runBlocking {
        StandInSession.aSecureOnlineDevice(app)
        StandInSession.logInAdmin(app, backend)
        val number = SwishNumber("1231111111", "Kassan", emptyList(),
            Organization("5560001111", "Kafé Ankaret", "5560001111", AuthorityRole.ACCOUNT_RESPONSIBLE), "", AccountKind.COMMERCE)
        val now = Instant.now()
        val shifts = app.getFeatureComponent()!!.getShiftRepository()
        // The shift runs from an hour ago to three hours ahead, so it is under way when the seller
        // joins. The returned shift supplies the id used from here on.
        val shift = shifts.createTorraLor(TorraLor("", number, "Lunch", now.minus(1, ChronoUnit.HOURS), now.plus(3, ChronoUnit.HOURS), emptyList()))
        // The admin's token is kept because logging in as the seller replaces it. It is put back
        // before the final read, so the shift list is fetched as the admin.
        val adminToken = app.appComponent.authHeaderInterceptor.token

        // The seller is onboarded on this device.
        val prefs = anOnboardedSeller()
        // The seller joins the shift, as the shift login does.
        val saleShift = app.appComponent.getNumberStorage().findRecipient(shift.id)
        app.appComponent.getAuthRepository().loginAsSeller(saleShift)
        prefs.sellerShiftId = saleShift.id
        app.appComponent.getNumberStorage().saveRecipient(saleShift)

        // The seller's main screen: settings, then the profile's edit icon.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Kim Lund is the given and family name stored by anOnboardedSeller, joined with a space.
        val settings = StandInSession.mainSettings(activity, "Kim Lund")
        // The edit icon is a Compose node, so it is found by its content description rather than
        // by a View id.
        ComposeNodes.clickDescribed(activity, app.getString(R.string.SELLER_PROFILE_EDIT_TITLE))
        val binding: FragmentSellerProfileBinding = profileIn(settings).binding
        // The family name is already filled in, so the save keeps Lund without it being typed
        // again.
        assertEquals("Lund", binding.familyNameField.text.toString())

        binding.givenNameField.setText("Kimberly")
        binding.phoneNumberField.setText("0707654321")
        binding.btnContinue.performClick()
        // The save completes after the click returns, so the test waits until the container no
        // longer holds the profile fragment.
        StandInSession.waitFor { settings.childFragmentManager.findFragmentById(R.id.fragmentContainer) !is SellerProfileFragment }

        // The given name and number are the new ones and the family name is untouched. The last
        // value, false, is the shared-device flag that the shared-device test expects to be true.
        assertEquals(SellerInfo("Kimberly", "Lund", "0707654321", false), prefs.sellerInfoFlow.first())
        app.appComponent.authHeaderInterceptor.token = adminToken
        // single fails unless exactly one listed shift has this id and that shift has exactly one
        // seller, so a duplicate join also fails here.
        val seller = shifts.allSaleShifts().single { it.id == shift.id }.sellers.single()
        // The admin sees the seller's name as given and family name joined with a space.
        assertEquals("Kimberly Lund", seller.name)
        assertEquals("0707654321", seller.phoneNumber)
    }

    @Test
    fun anEmptyNameIsRefusedAndNothingIsSaved(): Unit = runBlocking {
        StandInSession.pointAppAt(app, backend)
        StandInSession.aSecureOnlineDevice(app)
        val prefs = anOnboardedSeller()

        // The login screen's settings icon, then the profile's edit icon.
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        var start: LoginStartFragment? = null
        // The assignment inside the polled block keeps the last fragment found, so start holds the
        // LoginStartFragment once its view exists.
        StandInSession.waitFor { start = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? LoginStartFragment; start?.view != null }
        start!!.requireView().findViewById<View>(R.id.icon)!!.performClick()
        var settings: SettingsFragment? = null
        StandInSession.waitFor {
            settings = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? SettingsFragment
            // The settings view can exist before its composed rows do, so the wait also requires
            // the seller's name among the Compose texts.
            settings?.view != null && ComposeNodes.texts(activity).contains("Kim Lund")
        }
        ComposeNodes.clickDescribed(activity, app.getString(R.string.SELLER_PROFILE_EDIT_TITLE))
        val profile = profileIn(settings!!)

        profile.binding.givenNameField.setText("")
        profile.binding.btnContinue.performClick()
        // With no change of screen to wait for, one idle runs the click's queued work before the
        // error is checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(app.getString(R.string.error_given_name_empty), profile.binding.givenNameLayout.error.toString())
        // assertSame requires the very same fragment instance to still be in the container, so the
        // screen was neither closed nor replaced.
        assertSame(profile, settings!!.childFragmentManager.findFragmentById(R.id.fragmentContainer))
        // The seeded Kim, Lund and 0701234567 are unchanged, which shows the empty name was never
        // written.
        assertEquals(SellerInfo("Kim", "Lund", "0701234567", false), prefs.sellerInfoFlow.first())
    }

    @Test
    fun sharedDeviceDropsTheFamilyName(): Unit = runBlocking {
        val prefs = anOnboardedSeller()

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_Swish_Business)
        val profile = SellerProfileFragment()
        // The back-stack entry gives the fragment something to pop, and its leaving
        // android.R.id.content is what the test waits on.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, profile).addToBackStack(null).commit()
        // Waiting for Kim in the given-name field makes sure the stored profile is loaded before
        // any field is edited.
        StandInSession.waitFor { profile.view != null && profile.binding.givenNameField.text.toString() == "Kim" }

        // A shared device is named by one field; the family name typed before is not kept.
        profile.binding.sharedContainer.performClick()
        // isShown is false once the layout or any parent is hidden.
        assertEquals(false, profile.binding.familyNameLayout.isShown)
        profile.binding.givenNameField.setText("Kassa 2")
        profile.binding.btnContinue.performClick()
        StandInSession.waitFor { activity.supportFragmentManager.findFragmentById(android.R.id.content) == null }

        // The family name typed before, Lund, is stored as empty, and the shared-device flag is
        // true.
        assertEquals(SellerInfo("Kassa 2", "", "0701234567", true), prefs.sellerInfoFlow.first())
    }

    @Test
    fun sellerDeletesProfile(): Unit = runBlocking {
        val prefs = app.appComponent.getPreferences()
        prefs.introCompleted = true
        prefs.sellerOnboardingCompleted = true
        prefs.sellerFirstName = "Kim"
        prefs.sellerPhone = "0701234567"

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_Swish_Business)
        val profile = SellerProfileFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, profile).addToBackStack(null).commit()
        StandInSession.waitFor { profile.view != null && profile.binding.givenNameField.text.toString() == "Kim" }

        // Delete asks first; once confirmed the profile is gone and the seller is onboarded again.
        (profile.binding.toolbar.toolbar as Toolbar).menu.performIdentifierAction(R.id.delete, 0)
        StandInSession.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // positive_action is the confirm button of the dialog that delete opens; nothing is
        // removed before it is pressed.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_action)!!.performClick()
        StandInSession.waitFor { activity.supportFragmentManager.findFragmentById(android.R.id.content) == null }

        // After the delete, sellerInfoFlow emits null and sellerPhone is the empty string.
        assertEquals(null, prefs.sellerInfoFlow.first())
        assertEquals("", prefs.sellerPhone)
    }

    /** A seller, Kim Lund, onboarded on this device (the onboarding's stored answers). */
    private fun anOnboardedSeller() = app.appComponent.getPreferences().apply {
        introCompleted = true
        sellerOnboardingCompleted = true
        sellerFirstName = "Kim"
        sellerLastName = "Lund"
        sellerPhone = "0701234567"
    }

    /** The profile that the settings' edit icon opened, once it shows the stored given name. */
    private fun profileIn(settings: SettingsFragment): SellerProfileFragment {
        var profile: SellerProfileFragment? = null
        StandInSession.waitFor {
            profile = settings.childFragmentManager.findFragmentById(R.id.fragmentContainer) as? SellerProfileFragment
            // The field is checked for Kim as well as the view, so callers edit the fields only
            // after the stored profile is in them.
            profile?.view != null && profile!!.binding.givenNameField.text.toString() == "Kim"
        }
        return profile!!
    }
}
