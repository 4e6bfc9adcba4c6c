/*
 * Puts a SellerSaleShift into the store taken from the app's component, reads it back by id and
 * compares it whole, then deletes it and expects a read of that id to throw. The database is
 * closed in finally, so a failing assertion does not leave it open.
 */
package se.valreria.business.persistence.database

import app.dataresult.AccountKind
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.threeten.bp.Instant
import se.valreria.business.BusinessApp
import seller.model.SellerSaleShift
import seller.model.SellerSwishNumber

@RunWith(RobolectricTestRunner::class)
class BusinessDatabaseSaleShiftsTest {

    @Test
    fun storesReadsAndDeletesASaleShift() {
        val component = (RuntimeEnvironment.getApplication() as BusinessApp).appComponent
        val source = component.storedSaleShifts
        // The two instants are 3,600,000 ms apart, so the shift is one hour long.
        val shift = SellerSaleShift(
            "shift-1",
            "Morning",
            SellerSwishNumber("1231234567", "Kiosk", "556677-8899", "Org AB", AccountKind.COMMERCE),
            Instant.ofEpochMilli(1_700_000_000_000),
            Instant.ofEpochMilli(1_700_003_600_000),
            true
        )
        try {
            runBlocking {
                source.insertSaleShift(shift)
                assertEquals(shift, source.getSaleShift("shift-1"))

                source.deleteSaleShift(shift)
                assertThrows(NoSuchElementException::class.java) {
                    // assertThrows takes a plain lambda, so the suspending read needs its own
                    // runBlocking inside it.
                    runBlocking { source.getSaleShift("shift-1") }
                }
            }
        } finally {
            component.database.close()
        }
    }
}
