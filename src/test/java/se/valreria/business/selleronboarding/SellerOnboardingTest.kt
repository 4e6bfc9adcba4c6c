/*
 * Drives the real launcher under Robolectric. onboardingFromTheIntro starts StartActivity, builds
 * the intro from the intent the launcher sends for a result, clicks through it, hands the intro's
 * result code back and builds the onboarding from the launcher's next intent. Each test then walks
 * the device, name and phone steps with clicks, idling the main looper after each. It reads the
 * outcome from the activity's result and the preferences the steps write.
 */
package se.valreria.business.selleronboarding

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import se.valreria.business.BusinessApp
import se.valreria.business.R
import se.valreria.business.intro.IntroActivity
import se.valreria.business.start.StartActivity
import standin.StandInSession

/**
 * A4: a new user who chooses "seller" in the intro is onboarded: kind of device, names (checked and
 * stored), phone number as its field formats it, ending in RESULT_OK with the choices stored.
 */
@RunWith(RobolectricTestRunner::class)
class SellerOnboardingTest {

    private val app = RuntimeEnvironment.getApplication() as BusinessApp
    private val prefs = app.appComponent.getPreferences()

    /**
     * Runs every task queued on the paused main looper; work a click posts, such as moving to the
     * next step, does not reach the views until this runs.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun Activity.click(id: Int) {
        findViewById<View>(id)!!.performClick()
        idle()
    }

    @Test
    fun aPersonalDeviceIsOnboardedWithCheckedNames() {
        val onboarding = onboardingFromTheIntro()
        onboarding.click(R.id.btnPersonalDevice)
        // The name step's fields appear only after the step changes, so the test polls for
        // givenNameField instead of looking it up at once.
        StandInSession.waitFor { onboarding.findViewById<View>(R.id.givenNameField) != null }

        // Empty names are refused with their errors, and the flow stays on the name step.
        onboarding.click(R.id.btnContinue)
        assertEquals(app.getString(R.string.error_given_name_empty), layout(onboarding, R.id.givenNameLayout).error.toString())
        assertEquals(app.getString(R.string.error_family_name_empty), layout(onboarding, R.id.familyNameLayout).error.toString())
        // phoneNumberField still being absent shows that the refused names kept the flow on the
        // name step.
        assertEquals(null, onboarding.findViewById<View>(R.id.phoneNumberField))

        onboarding.findViewById<EditText>(R.id.givenNameField)!!.setText("Kim")
        onboarding.findViewById<EditText>(R.id.familyNameField)!!.setText("Lund")
        onboarding.click(R.id.btnContinue)
        // The names are already in preferences once the name step is passed, before the phone step
        // is done.
        assertEquals("Kim", prefs.sellerFirstName)
        assertEquals("Lund", prefs.sellerLastName)
        StandInSession.waitFor { onboarding.findViewById<View>(R.id.phoneNumberField) != null }

        // The field's formatter adds the country code's "+", which the check accepts.
        val phone = onboarding.findViewById<EditText>(R.id.phoneNumberField)!!
        phone.setText("46701234567")
        // Typing 46701234567 yields +46701234567, which is also the value expected in sellerPhone
        // at the end.
        assertEquals("+46701234567", phone.text.toString())
        onboarding.click(R.id.btnContinue)

        assertTrue(onboarding.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(onboarding).resultCode)
        assertFalse(prefs.isSharedDevice)
        assertTrue(prefs.sellerOnboardingCompleted)
        assertEquals("+46701234567", prefs.sellerPhone)
    }

    @Test
    fun aSharedDeviceIsNamedByOneField() {
        val onboarding = onboardingFromTheIntro()
        onboarding.click(R.id.btnSharedDevice)
        StandInSession.waitFor { onboarding.findViewById<View>(R.id.givenNameField) != null }
        // With the family-name layout GONE, an empty givenNameField gets the device-name error
        // instead of the given-name one.
        assertEquals(View.GONE, layout(onboarding, R.id.familyNameLayout).visibility)

        onboarding.click(R.id.btnContinue)
        assertEquals(app.getString(R.string.error_device_name_empty), layout(onboarding, R.id.givenNameLayout).error.toString())
        onboarding.findViewById<EditText>(R.id.givenNameField)!!.setText("Kassa 2")
        onboarding.click(R.id.btnContinue)
        StandInSession.waitFor { onboarding.findViewById<View>(R.id.phoneNumberField) != null }

        onboarding.findViewById<EditText>(R.id.phoneNumberField)!!.setText("0701234567")
        onboarding.click(R.id.btnContinue)

        assertTrue(onboarding.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(onboarding).resultCode)
        assertTrue(prefs.isSharedDevice)
        assertEquals("Kassa 2", prefs.sellerFirstName)
        // Spaces are stripped before comparing, so the check holds whether or not the stored
        // number keeps the field's grouping.
        assertEquals("0701234567", prefs.sellerPhone.replace(" ", ""))
    }

    private fun layout(activity: Activity, id: Int) = activity.findViewById<TextInputLayout>(id)!!

    /** A fresh install: the launcher's intro, Skip, "seller", and the onboarding the launcher opens. */
    private fun onboardingFromTheIntro(): SellerOnboardingActivity {
        val start = Robolectric.buildActivity(StartActivity::class.java, Intent(app, StartActivity::class.java)).setup().get()
        var started: ShadowActivity.IntentForResult? = null
        // setup() returns before the launcher may have asked for the intro, so this polls until a
        // started-for-result intent appears and keeps it in started.
        StandInSession.waitFor { shadowOf(start).nextStartedActivityForResult?.also { started = it } != null }
        val intro = Robolectric.buildActivity(IntroActivity::class.java, started!!.intent).setup().get()
        idle()
        intro.click(R.id.btnSkip)
        intro.click(R.id.sellerButton)
        // Robolectric does not pass results between activities by itself; handing the intro's
        // result code back is what makes the launcher open onboarding.
        shadowOf(start).receiveResult(started!!.intent, shadowOf(intro).resultCode, null)
        idle()
        val onboarding = shadowOf(start).nextStartedActivityForResult.intent
        assertEquals(SellerOnboardingActivity::class.java.name, onboarding.component!!.className)
        return Robolectric.buildActivity(SellerOnboardingActivity::class.java, onboarding).setup().get().also { idle() }
    }
}
