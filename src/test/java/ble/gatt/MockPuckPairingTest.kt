/*
 * Builds a DefaultDordaVexDevice by hand, starts pairing through showConfirmation and reads its
 * items flow until a paired entry for the mock puck arrives, then checks its name and battery.
 */
package ble.gatt

import app.zalmenex.util.DefaultBusinessPreferences
import app.zalmenex.util.PairingContract.PairingItem.PairedDevice
import app.zalmenex.util.PairingContract.PairingState
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Pairing the "Mock" puck, on the device the app component builds, connects it (status
 * Unpaired) and reports its battery level.
 */
@RunWith(RobolectricTestRunner::class)
class MockPuckPairingTest {

    @Test
    fun pairingTheMockPuckConnectsItWithBattery() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val device = DefaultDordaVexDevice(context, DefaultBusinessPreferences(context, false), BluetoothStatusDataSource(context))
        device.showConfirmation("Mock", "00:11:22:33:44:55")

        // first skips the earlier items, such as the search state; the timeout turns a pairing
        // that never finishes into a failure instead of a hang.
        val connected = withTimeout(15_000) {
            device.items.first { it is PairedDevice && it.status == PairingState.Unpaired }
        } as PairedDevice
        // Cancels the device's own scope so its coroutines stop before the test ends.
        device.scope.cancel()
        assertEquals("Mock", connected.name)
        assertEquals(0.1f, connected.batteryLevel, 0.001f)
    }
}
