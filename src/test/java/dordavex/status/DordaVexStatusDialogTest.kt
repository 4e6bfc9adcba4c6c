package dordavex.status

import android.bluetooth.BluetoothAdapter
import android.graphics.RectF
import android.view.View
import android.widget.TextView
import app.barcode.camera.BarcodeScannerView
import app.payment.PaymentCalculatorFragment
import app.zalmenex.util.PairingContract
import dordavex.ui.DordaVexSettingsFragment
import dordavex.ui.PuckListFragment
import dordavex.ui.PuckScanFragment
import dordavex.ui2.BluetoothStatusControlHelper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.valreria.business.BusinessApp
import se.valreria.business.MainActivity
import se.valreria.business.R
import standin.BackendStandIn
import standin.StandInSession
import standin.StandInSession.waitFor

/**
 * The puck status dialog, opened by the calculator's puck button with the "Mock" puck paired: it
 * shows the puck connected with its battery, Disconnect disconnects it, Connect connects it again and OK closes the dialog, and "Pair new accessory"
 * opens the pairing page, where the scanned "Mock" puck pairs and the dialog then shows it connected.
 */
@RunWith(RobolectricTestRunner::class)
class DordaVexStatusDialogTest {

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

    /** Presses the calculator's puck button, which shows "Card reader" while a puck is paired. */
    private fun openStatus(calculator: PaymentCalculatorFragment): DordaVexStatusDialogFragment {
        val button = calculator.requireView().findViewById<TextView>(R.id.btnDordaVex)!!
        waitFor { button.text.toString() == "Card reader" }
        button.performClick()
        val dialog = { calculator.parentFragmentManager.findFragmentByTag("DordaVexStatusDialogFragment") as DordaVexStatusDialogFragment? }
        waitFor { dialog()?.view != null }
        return dialog()!!
    }

    @Test
    fun showsTheConnectedPuckDisconnectsItAndPairsANewOne() {
        val device = app.getFeatureComponent()!!.getSettingsStore()
        // The fake puck reports its scan 4 s after pairing starts.
        device.showConfirmation("Mock", "00:11:22:33:44:55")

        val calculator = StandInSession.openCalculator()
        var dialog = openStatus(calculator)
        val title = { dialog.requireView().findViewById<TextView>(R.id.statusTitle)!!.text.toString() }
        waitFor { title() == "Mock is connected" }

        var view = dialog.requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.batteryIndicator)!!.visibility)
        val disconnect = view.findViewById<TextView>(R.id.negativeButton)!!
        assertEquals("Disconnect", disconnect.text.toString())

        disconnect.performClick()
        assertEquals(PairingContract.PairingState.Failed, device.state)
        waitFor { title() == "Accessory disconnected" }

        // Connect connects the puck again, and then OK closes the dialog.
        val positive = view.findViewById<TextView>(R.id.positiveButton)!!
        positive.performClick()
        waitFor { title() == "Mock is connected" }
        assertEquals("OK", positive.text.toString())
        positive.performClick()
        waitFor { !dialog.isAdded }
        dialog = openStatus(calculator)
        view = dialog.requireView()

        // "Pair new accessory" opens the pairing page in the main screen, which scans the puck's code.
        val pairNew = view.findViewById<TextView>(R.id.pairNewDeviceButton)!!
        assertEquals("Pair new accessory", pairNew.text.toString())
        pairNew.performClick()
        val activity = calculator.requireActivity() as MainActivity
        val settings = { activity.supportFragmentManager.findFragmentById(R.id.mainContainer) as? DordaVexSettingsFragment }
        val shown = { settings()?.takeIf { it.view != null }?.childFragmentManager?.findFragmentById(R.id.fragmentContainer) }
        waitFor { shown() is PuckScanFragment }
        (shown() as PuckScanFragment).onBarcodeFound(BarcodeScannerView.BarcodeResult("""{"MAC": "00:11:22:33:44:55", "NAME": "Mock", "Type": "P1"}""", RectF()))
        waitFor { shown() is PuckListFragment }
        waitFor { settings()!!.requireView().findViewById<TextView>(R.id.puckStatus)?.text.toString() == "• Connected" }

        // Back on the calculator, the status shows the new puck connected.
        activity.onBackPressedDispatcher.onBackPressed()
        dialog = openStatus(StandInSession.showCalculator(activity))
        waitFor { title() == "Mock is connected" }
    }
}
