/*
 * Stores, deletes and loads sale shifts through Room, always on the IO dispatcher. Writes convert
 * the shift to its database entity and run a DAO callable inside a transaction. The read builds a
 * raw SQL query and maps the first row's columns by hand. That row includes an optional seller
 * number stored in the same row, and is then converted back to a seller shift.
 */
package persistence.saleshifts

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.database.TorraLorEntity
import app.settings.toEntity
import app.settings.toSeller
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import seller.model.SellerSaleShift
import seller.model.SellerSwishNumber
import se.valreria.business.persistence.database.BusinessDatabase
import storage.dao.ShiftDaoImpl
import storage.dao.ShiftDeleteCallable
import storage.dao.ShiftInsertCallable

class DefaultStoredSaleShiftsDataSource(val database: BusinessDatabase) : StoredSaleShiftsDataSource {

    /**
     * withContext moves the blocking Room work off the caller's thread; the method returns
     * whatever CoroutinesRoom.execute returns.
     */
    override suspend fun deleteSaleShift(shift: SellerSaleShift) = withContext(Dispatchers.IO) {
        val dao = database.getShiftDao()
        val entity = shift.toEntity()
        // The shift DAO must be a ShiftDaoImpl or the cast throws ClassCastException; its db is needed
        // to run the callable.
        val daoImpl = dao as ShiftDaoImpl
        // The true flag runs the delete callable inside a database transaction.
        CoroutinesRoom.execute(daoImpl.database, true, ShiftDeleteCallable(daoImpl, entity))
    }

    override suspend fun insertSaleShift(shift: SellerSaleShift) = withContext(Dispatchers.IO) {
        val dao = database.getShiftDao()
        val entity = shift.toEntity()
        val daoImpl = dao as ShiftDaoImpl
        CoroutinesRoom.execute(daoImpl.database, true, ShiftInsertCallable(daoImpl, entity))
    }

    override suspend fun getSaleShift(id: String?): SellerSaleShift = withContext(Dispatchers.IO) {
        val dao = database.getShiftDao() as ShiftDaoImpl
        // A pooled query with one bind argument; it must be released after use, which the finally
        // block below does.
        val query = RoomSQLiteQuery.acquire("SELECT * from saleshifts WHERE id = ?", 1)
        // A null id binds SQL NULL, and `id = NULL` never matches any row, so a null id always
        // ends in NoSuchElementException.
        if (id == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, id)
        }
        // Room's check that this blocking query is not running inside a suspending transaction.
        dao.database.assertNotSuspendingTransaction()
        val cursor: Cursor = query(dao.database, query, false, null)
        val entity: TorraLorEntity? = try {
            // Every column index is looked up first, so a missing column throws
            // IllegalArgumentException before any row is read.
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            val shiftNameIndex = getColumnIndexOrThrow(cursor, "shiftName")
            val validFromIndex = getColumnIndexOrThrow(cursor, "validFrom")
            val validToIndex = getColumnIndexOrThrow(cursor, "validTo")
            val isActiveIndex = getColumnIndexOrThrow(cursor, "isActive")
            val numberIndex = getColumnIndexOrThrow(cursor, "number")
            val nameIndex = getColumnIndexOrThrow(cursor, "name")
            val orgNumberIndex = getColumnIndexOrThrow(cursor, "orgNumber")
            val orgNameIndex = getColumnIndexOrThrow(cursor, "orgName")
            val numberTypeIndex = getColumnIndexOrThrow(cursor, "numberType")
            // Only the first matching row is used; an empty result gives a null entity.
            if (cursor.moveToFirst()) {
                val shiftId = cursor.getString(idIndex)
                val shiftName = cursor.getString(shiftNameIndex)
                val validFrom = dao.idMap.toStartTime(cursor.getLong(validFromIndex))
                val validTo = dao.idMap.toStartTime(cursor.getLong(validToIndex))
                // The flag is stored as an integer: any nonzero value means active, for example 1
                // gives true and 0 gives false.
                val isActive = cursor.getInt(isActiveIndex) != 0
                // The number is stored in the shift row; it is absent when all its columns are null
                val number = if (cursor.isNull(numberIndex) && cursor.isNull(nameIndex) &&
                    cursor.isNull(orgNumberIndex) && cursor.isNull(orgNameIndex) &&
                    cursor.isNull(numberTypeIndex)
                ) {
                    null
                } else {
                    val numberValue = cursor.getString(numberIndex)
                    val name = cursor.getString(nameIndex)
                    val orgNumber = cursor.getString(orgNumberIndex)
                    val orgName = cursor.getString(orgNameIndex)
                    // The stored text is mapped back to an AccountKind through the DAO's
                    // converter.
                    val numberType = dao.idMap.toAccountKind(cursor.getString(numberTypeIndex))
                    SellerSwishNumber(numberValue, name, orgNumber, orgName, numberType)
                }
                TorraLorEntity(shiftId, shiftName, number!!, validFrom, validTo, isActive)
            } else {
                null
            }
        } finally {
            cursor.close()
            query.release()
        }
        // Without a matching row, the caller gets NoSuchElementException rather than null.
        entity?.toSeller() ?: throw NoSuchElementException()
    }
}
