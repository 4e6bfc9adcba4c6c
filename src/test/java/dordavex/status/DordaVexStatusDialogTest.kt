package dordavex.status

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.zalmenex.util.PairingContract
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.valreria.business.BusinessApp
import se.valreria.business.R

/**
 * The puck status dialog against the session's puck device: with the "Mock" puck paired it shows
 * the puck connected with its battery, and Disconnect disconnects it.
 */
@RunWith(RobolectricTestRunner::class)
class DordaVexStatusDialogTest {

    private val app = RuntimeEnvironment.getApplication() as BusinessApp

    @Test
    fun showsTheConnectedPuckWithBatteryAndDisconnectsIt() {
        app.appComponent.getAuthRepository().activateDemoMode()
        val device = app.getFeatureComponent()!!.getSettingsStore()
        // The fake puck reports its scan 4 s after pairing starts.
        device.showConfirmation("Mock", "00:11:22:33:44:55")

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_Swish_Business)
        val dialog = DordaVexStatusDialogFragment()
        dialog.show(activity.supportFragmentManager, "DordaVexStatusDialogFragment")
        val title = { dialog.requireView().findViewById<TextView>(R.id.statusTitle)!!.text.toString() }
        waitFor(title, "Mock is connected")

        val view = dialog.requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.batteryIndicator)!!.visibility)
        val disconnect = view.findViewById<TextView>(R.id.negativeButton)!!
        assertEquals("Disconnect", disconnect.text.toString())

        disconnect.performClick()
        assertEquals(PairingContract.PairingState.Failed, device.state)
        waitFor(title, "Accessory disconnected")
    }

    private fun waitFor(actual: () -> String, expected: String) {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (actual() == expected) return
            Thread.sleep(100)
        }
        assertEquals(expected, actual())
    }
}
