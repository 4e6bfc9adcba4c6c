/*
 * Bridges the remote seller data source and the local sale-shift store behind NumberStorage.
 * Lookups and seller updates go to dataSource, while saving, reading and deleting single shifts go
 * to database. The current shift is found through the id kept in preferences. Observing and
 * clearing all shifts reach past the data-source interface to the Room DAO itself, so both depend
 * on the concrete database type.
 */
package repository

import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import app.network.AuthHeaderInterceptor
import kotlinx.coroutines.flow.Flow
import persistence.saleshifts.DefaultStoredSaleShiftsDataSource
import persistence.saleshifts.MappedSaleShiftsFlow
import persistence.saleshifts.StoredSaleShiftsDataSource
import seller.model.SellerSaleShift
import se.valreria.business.repository.datasources.SellerTorraLorDataSource
import storage.dao.ShiftDaoImpl
import storage.dao.ShiftQueryCallable

class DefaultSellerTorraLorRepository(
    private val dataSource: SellerTorraLorDataSource,
    private val database: StoredSaleShiftsDataSource,
    private val preferences: AppPreferences,
    private val authInterceptor: AuthHeaderInterceptor,
) : NumberStorage {
    override suspend fun findRecipient(number: String) = dataSource.fetchTorraLor(number)
    override suspend fun saveRecipient(recipient: SellerSaleShift) = database.insertSaleShift(recipient)
    override suspend fun updateSellerInfo() {
        // Sends nothing when the interceptor holds no token; otherwise the names, phone and
        // shared-device flag are read from preferences at call time.
        authInterceptor.token?.let {
            dataSource.updateSeller(
                sessionToken = it,
                givenName = preferences.sellerFirstName,
                surname = preferences.sellerLastName,
                phoneNumber = preferences.sellerPhone,
                isSharedDevice = preferences.isSharedDevice
            )
        }
    }

    /**
     * An empty stored shift id gives null without touching the database.
     */
    override suspend fun getCurrentTorraLor() =
        preferences.sellerShiftId.takeIf { it.isNotEmpty() }?.let { database.getSaleShift(it) }

    override fun observeRecipients(): Flow<List<SellerSaleShift>> {
        // The casts throw ClassCastException unless database is a
        // DefaultStoredSaleShiftsDataSource whose DAO is a ShiftDaoImpl.
        val dao = (database as DefaultStoredSaleShiftsDataSource).database.getShiftDao() as ShiftDaoImpl
        val query = RoomSQLiteQuery.acquire("SELECT * from saleshifts ORDER BY orgName ASC", 0)
        // Room re-runs the query each time the saleshifts table changes, not wrapped in a
        // transaction, and MappedSaleShiftsFlow turns the rows into SellerSaleShift lists.
        val entities = CoroutinesRoom.createFlow(dao.database, false, arrayOf("saleshifts"), ShiftQueryCallable(dao, query))
        return MappedSaleShiftsFlow(entities)
    }

    // Removes every stored sale shift in a single transaction.
    override suspend fun deleteAllRecipients() {
        val dao = (database as DefaultStoredSaleShiftsDataSource).database.getShiftDao() as ShiftDaoImpl
        // Throws if called from within a suspending Room transaction, since the blocking
        // transaction below would clash with it.
        dao.database.assertNotSuspendingTransaction()
        val statement = dao.clearAdapter.acquire()
        dao.database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            dao.database.setTransactionSuccessful()
        } finally {
            // Runs even when the delete throws, rolling back unless marked successful and
            // returning the statement to the adapter for reuse.
            dao.database.endTransaction()
            dao.clearAdapter.release(statement)
        }
    }

    override suspend fun deleteRecipient(recipient: SellerSaleShift) = database.deleteSaleShift(recipient)
}
