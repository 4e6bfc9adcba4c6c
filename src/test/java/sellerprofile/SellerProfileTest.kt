package sellerprofile

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.dataresult.AccountKind
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.threeten.bp.Instant
import org.threeten.bp.temporal.ChronoUnit
import se.valreria.business.BusinessApp
import se.valreria.business.R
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
 * (sellerInfoFlow), and the shift's admin sees the new name at the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SellerProfileTest {

    private val app = RuntimeEnvironment.getApplication() as BusinessApp
    private val backend = BackendStandIn.start(0)

    @After
    fun stopTheStandIn() = backend.close()

    @Test
    fun sellerEditsProfile(): Unit = runBlocking {
        StandInSession.logInAdmin(app, backend)
        val number = SwishNumber("1231111111", "Kassan", emptyList(),
            Organization("5560001111", "Kafé Ankaret", "5560001111", AuthorityRole.ACCOUNT_RESPONSIBLE), "", AccountKind.COMMERCE)
        val now = Instant.now()
        val shifts = app.getFeatureComponent()!!.getShiftRepository()
        val shift = shifts.createTorraLor(TorraLor("", number, "Lunch", now.minus(1, ChronoUnit.HOURS), now.plus(3, ChronoUnit.HOURS), emptyList()))
        val adminToken = app.appComponent.authHeaderInterceptor.token

        // The seller, onboarded on this device, joins the shift.
        val prefs = app.appComponent.getPreferences()
        prefs.introCompleted = true
        prefs.sellerOnboardingCompleted = true
        prefs.sellerFirstName = "Kim"
        prefs.sellerLastName = "Lund"
        prefs.sellerPhone = "0701234567"
        app.appComponent.getAuthRepository().loginAsSeller(app.appComponent.getNumberStorage().findRecipient(shift.id))

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_Swish_Business)
        val profile = SellerProfileFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, profile).addToBackStack(null).commit()
        StandInSession.waitFor { profile.view != null && profile.binding.givenNameField.text.toString() == "Kim" }
        val binding: FragmentSellerProfileBinding = profile.binding
        assertEquals("Lund", binding.familyNameField.text.toString())

        binding.givenNameField.setText("Kimberly")
        binding.phoneNumberField.setText("0707654321")
        binding.btnContinue.performClick()
        StandInSession.waitFor { activity.supportFragmentManager.findFragmentById(android.R.id.content) == null }

        assertEquals(SellerInfo("Kimberly", "Lund", "0707654321", false), prefs.sellerInfoFlow.first())
        app.appComponent.authHeaderInterceptor.token = adminToken
        val seller = shifts.allSaleShifts().single { it.id == shift.id }.sellers.single()
        assertEquals("Kimberly Lund", seller.name)
        assertEquals("0707654321", seller.phoneNumber)
    }

    @Test
    fun sharedDeviceDropsTheFamilyName(): Unit = runBlocking {
        val prefs = app.appComponent.getPreferences()
        prefs.introCompleted = true
        prefs.sellerOnboardingCompleted = true
        prefs.sellerFirstName = "Kim"
        prefs.sellerLastName = "Lund"
        prefs.sellerPhone = "0701234567"

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_Swish_Business)
        val profile = SellerProfileFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, profile).addToBackStack(null).commit()
        StandInSession.waitFor { profile.view != null && profile.binding.givenNameField.text.toString() == "Kim" }

        // A shared device is named by one field; the family name typed before is not kept.
        profile.binding.sharedContainer.performClick()
        assertEquals(false, profile.binding.familyNameLayout.isShown)
        profile.binding.givenNameField.setText("Kassa 2")
        profile.binding.btnContinue.performClick()
        StandInSession.waitFor { activity.supportFragmentManager.findFragmentById(android.R.id.content) == null }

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
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_action)!!.performClick()
        StandInSession.waitFor { activity.supportFragmentManager.findFragmentById(android.R.id.content) == null }

        assertEquals(null, prefs.sellerInfoFlow.first())
        assertEquals("", prefs.sellerPhone)
    }
}
