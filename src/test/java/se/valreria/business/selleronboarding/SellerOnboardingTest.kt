package se.valreria.business.selleronboarding

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.valreria.business.BusinessApp
import se.valreria.business.R

/**
 * A4: kind of device, name and phone number steps, ending in RESULT_OK with the choices stored.
 */
@RunWith(RobolectricTestRunner::class)
class SellerOnboardingTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aSharedDeviceIsOnboardedAndTheActivityEndsWithOk() {
        val activity = Robolectric.buildActivity(SellerOnboardingActivity::class.java).setup().get()
        idle()

        activity.findViewById<android.view.View>(R.id.btnSharedDevice)!!.performClick()
        idle()
        activity.findViewById<android.view.View>(R.id.btnContinue)!!.performClick()
        idle()

        activity.findViewById<EditText>(R.id.phoneNumberField)!!.setText("0701234567")
        activity.findViewById<android.view.View>(R.id.btnContinue)!!.performClick()
        idle()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val prefs = (activity.application as BusinessApp).getAppComponent().getPreferences()
        assertTrue(prefs.isSharedDevice)
        assertTrue(prefs.sellerOnboardingCompleted)
        assertEquals("0701234567", prefs.sellerPhone.replace(" ", ""))
    }
}
