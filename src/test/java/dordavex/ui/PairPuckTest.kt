package dordavex.ui

import android.bluetooth.BluetoothAdapter
import android.graphics.RectF
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.barcode.camera.BarcodeScannerView
import app.payment.PaymentCalculatorFragment
import app.zalmenex.util.PairingContract
import ble.gatt.BluetoothStatusDataSource
import ble.gatt.DefaultDordaVexDevice
import dordavex.status.DordaVexStatusDialogFragment
import dordavex.ui2.BluetoothStatusControlHelper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import se.valreria.business.BusinessApp
import se.valreria.business.MainActivity
import se.valreria.business.R
import standin.BackendStandIn
import standin.StandInSession
import standin.StandInSession.waitFor

/**
 * Pairing a puck from the accessory list, which the calculator's puck button opens while no puck
 * is paired: Bluetooth is made ready, the scanner reads the puck's QR code, and back on the list the
 * "Mock" puck is connected; the puck button then opens its status. A code that is no puck's pairs none.
 */
@RunWith(RobolectricTestRunner::class)
class PairPuckTest {

    private val app = RuntimeEnvironment.getApplication() as BusinessApp
    private val backend = BackendStandIn.start(0)

    @Before
    fun logInAnAdmin(): Unit = runBlocking {
        StandInSession.logInAdmin(app, backend, StandInSession.CALCULATOR_ORGANISATION)
        app.appComponent.getOrganizationRepository().setSelectedNumber("1231111111")
        shadowOf(app).grantPermissions(*BluetoothStatusControlHelper.permissions)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    }

    @After
    fun stopTheStandIn() = backend.close()

    /** Presses the calculator's puck button, which shows "Accessories" while no puck is paired. */
    private fun openAccessories(calculator: PaymentCalculatorFragment): DordaVexSettingsFragment {
        val button = calculator.requireView().findViewById<TextView>(R.id.btnDordaVex)!!
        waitFor { button.text.toString() == "Accessories" }
        button.performClick()
        // The settings page replaces the calculator in the activity's mainContainer, so it is
        // looked up in the activity's manager, not in the calculator's.
        val main = calculator.requireActivity().supportFragmentManager
        waitFor { (main.findFragmentById(R.id.mainContainer) as? DordaVexSettingsFragment)?.view != null }
        return main.findFragmentById(R.id.mainContainer) as DordaVexSettingsFragment
    }

    /**
     * The page currently shown inside the settings' own fragmentContainer, either the scanner or
     * the puck list.
     */
    private fun DordaVexSettingsFragment.shown(): Fragment? =
        childFragmentManager.findFragmentById(R.id.fragmentContainer)

    private fun scan(settings: DordaVexSettingsFragment, code: String) {
        // The pair button swaps the list for the scanner, so the scanner must be shown before a
        // code can be passed to it.
        settings.requireView().findViewById<TextView>(R.id.pairNewButton)!!.performClick()
        waitFor { settings.shown() is PuckScanFragment }
        (settings.shown() as PuckScanFragment).onBarcodeFound(BarcodeScannerView.BarcodeResult(code, RectF()))
        waitFor { settings.shown() is PuckListFragment }
    }

    @Test
    fun pairsTheScannedMockPuckAndConnectsIt() {
        val calculator = StandInSession.openCalculator()
        val settings = openAccessories(calculator)
        scan(settings, """{"MAC": "00:11:22:33:44:55", "NAME": "Mock", "Type": "P1"}""")

        // A missing view yields the text "null", since toString on a null text returns that
        // string, so waitFor keeps polling until the row exists.
        val row = { id: Int -> settings.requireView().findViewById<TextView>(id)?.text.toString() }
        waitFor { row(R.id.puckStatus) == "• Connected" }
        assertEquals("Accessory Mock", row(R.id.puckName))
        assertEquals("Disconnect", row(R.id.toggleConnectBtn))
        // The next start finds the same puck again.
        val restarted = DefaultDordaVexDevice(app, app.appComponent.getPreferences(), BluetoothStatusDataSource(app))
        val remembered = runBlocking { restarted.items.first() } as PairingContract.PairingItem.PairedDevice
        assertEquals("Mock", remembered.name)

        // Back on the calculator, the puck button now opens the puck's status.
        val activity = calculator.requireActivity() as MainActivity
        // Back leaves the settings page, and showCalculator returns the calculator shown again,
        // whose button is read afresh.
        activity.onBackPressedDispatcher.onBackPressed()
        val again = StandInSession.showCalculator(activity)
        val button = again.requireView().findViewById<TextView>(R.id.btnDordaVex)!!
        // The label turns from "Accessories" to "Card reader" once a puck is paired, and only then
        // does a tap open the status dialog instead of the settings.
        waitFor { button.text.toString() == "Card reader" }
        button.performClick()
        waitFor { again.parentFragmentManager.findFragmentByTag("DordaVexStatusDialogFragment") is DordaVexStatusDialogFragment }
    }

    @Test
    fun aCodeThatIsNoPucksPairsNothing() {
        val settings = openAccessories(StandInSession.openCalculator())
        scan(settings, "https://www.example.com/not-a-puck")

        // The latest dialog is the one the scanner raised for the unknown code.
        val error = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.title)!!
        assertEquals("Not an accessory code", error.text.toString())

        // The state stays Searching, so the unknown code started no pairing, and the stored paired
        // puck stays empty.
        assertEquals(PairingContract.PairingState.Searching, app.getFeatureComponent()!!.getSettingsStore().state)
        assertEquals("", app.appComponent.getPreferences().pairedDordaVex)
    }
}
