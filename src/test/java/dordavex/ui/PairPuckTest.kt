package dordavex.ui

import android.bluetooth.BluetoothAdapter
import android.graphics.RectF
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.barcode.camera.BarcodeScannerView
import app.zalmenex.util.PairingContract
import ble.gatt.BluetoothStatusDataSource
import ble.gatt.DefaultDordaVexDevice
import dordavex.ui2.BluetoothStatusControlHelper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import se.valreria.business.BusinessApp
import se.valreria.business.R
import standin.StandInSession.waitFor

/**
 * Pairing a puck from the accessory list: Bluetooth is made ready, the scanner reads the puck's
 * QR code, and back on the list the "Mock" puck is connected; a code that is no puck's pairs none.
 */
@RunWith(RobolectricTestRunner::class)
class PairPuckTest {

    private val app = RuntimeEnvironment.getApplication() as BusinessApp

    private fun openAccessories(): DordaVexSettingsFragment {
        app.appComponent.getAuthRepository().activateDemoMode()
        shadowOf(app).grantPermissions(*BluetoothStatusControlHelper.permissions)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_Swish_Business)
        val settings = DordaVexSettingsFragment.newInstance(false)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, settings).commitNow()
        return settings
    }

    private fun DordaVexSettingsFragment.shown(): Fragment? =
        childFragmentManager.findFragmentById(R.id.fragmentContainer)

    private fun scan(settings: DordaVexSettingsFragment, code: String) {
        settings.requireView().findViewById<TextView>(R.id.pairNewButton)!!.performClick()
        waitFor { settings.shown() is PuckScanFragment }
        (settings.shown() as PuckScanFragment).onBarcodeFound(BarcodeScannerView.BarcodeResult(code, RectF()))
        waitFor { settings.shown() is PuckListFragment }
    }

    @Test
    fun pairsTheScannedMockPuckAndConnectsIt() {
        val settings = openAccessories()
        scan(settings, """{"MAC": "00:11:22:33:44:55", "NAME": "Mock", "Type": "P1"}""")

        val row = { id: Int -> settings.requireView().findViewById<TextView>(id)?.text.toString() }
        waitFor { row(R.id.puckStatus) == "• Connected" }
        assertEquals("Accessory Mock", row(R.id.puckName))
        assertEquals("Disconnect", row(R.id.toggleConnectBtn))
        // The next start finds the same puck again.
        val restarted = DefaultDordaVexDevice(app, app.appComponent.getPreferences(), BluetoothStatusDataSource(app))
        val remembered = runBlocking { restarted.items.first() } as PairingContract.PairingItem.PairedDevice
        assertEquals("Mock", remembered.name)
    }

    @Test
    fun aCodeThatIsNoPucksPairsNothing() {
        val settings = openAccessories()
        scan(settings, "https://www.example.com/not-a-puck")

        val error = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.title)!!
        assertEquals("Not an accessory code", error.text.toString())

        assertEquals(PairingContract.PairingState.Searching, app.getFeatureComponent()!!.getSettingsStore().state)
        assertEquals("", app.appComponent.getPreferences().pairedDordaVex)
    }
}
