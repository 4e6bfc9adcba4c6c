package se.valreria.business.login

import android.app.KeyguardManager
import android.content.Context
import android.os.Looper
import android.provider.Settings
import android.view.View
import app.dataresult.AccountKind
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.Instant
import org.threeten.bp.temporal.ChronoUnit
import se.valreria.business.BusinessApp
import se.valreria.business.R
import se.valreria.business.login.seller.shifts.list.StoredShiftsListFragment
import seller.model.SellerSaleShift
import seller.model.SellerSwishNumber
import standin.StandInSession

/**
 * A shift saved on the device is listed under its number on the stored-shifts screen, and removing
 * it deletes it from the device.
 */
@RunWith(RobolectricTestRunner::class)
class StoredShiftsTest {

    private val app = RuntimeEnvironment.getApplication() as BusinessApp

    @Before
    fun aDeviceWithAScreenLock() {
        // The keyguard shadow reports a secure lock screen. The airplane-mode setting of 0 means
        // airplane mode is off.
        shadowOf(app.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).setIsDeviceSecure(true)
        Settings.Global.putInt(app.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0)
    }

    @Test
    fun aStoredShiftIsListedAndRemoved() {
        val storage = app.appComponent.getNumberStorage()
        // The validity window runs from one hour before now to five hours after, so the moment of
        // the test falls inside it.
        val shift = SellerSaleShift(
            "shift-token-1", "Saturday market",
            SellerSwishNumber("1231111111", "Till", "5560001111", "Cafe Anchor", AccountKind.COMMERCE),
            Instant.now().minus(1, ChronoUnit.HOURS), Instant.now().plus(5, ChronoUnit.HOURS), true
        )
        // runBlocking holds the test until the save has finished, before the login activity
        // exists.
        runBlocking { storage.saveRecipient(shift) }

        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.loginSellerButtonSecondary)!!.performClick()
        idle()
        val list = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as StoredShiftsListFragment
        // With one saved shift the adapter is expected to report two items. The count is polled
        // because the list fills asynchronously.
        StandInSession.waitFor { list.adapter.itemCount == 2 }

        list.viewModel.deleteShift(shift)
        // Deletion is asynchronous, so the test polls the first emission of the stored recipients
        // until it is empty, then asserts it once more.
        StandInSession.waitFor { runBlocking { storage.observeRecipients().first() }.isEmpty() }
        assertEquals(emptyList<SellerSaleShift>(), runBlocking { storage.observeRecipients().first() })
    }

    /**
     * Runs every task queued on the main looper, such as pending fragment transactions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
