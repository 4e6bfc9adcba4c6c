package persistence.saleshifts

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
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

class DefaultStoredSaleShiftsDataSource(private val database: BusinessDatabase) : StoredSaleShiftsDataSource {

    override suspend fun deleteSaleShift(shift: SellerSaleShift) = withContext(Dispatchers.IO) {
        val dao = database.refundDao
        val entity = shift.toEntity()
        // refundDao must be a ShiftDaoImpl or the cast throws ClassCastException; its db is needed
        // to run the callable.
        val daoImpl = dao as ShiftDaoImpl
        // Passing true runs the delete inside a transaction.
        CoroutinesRoom.execute(daoImpl.db, true, ShiftDeleteCallable(daoImpl, entity))
    }

    override suspend fun insertSaleShift(shift: SellerSaleShift) = withContext(Dispatchers.IO) {
        val dao = database.refundDao
        val entity = shift.toEntity()
        val daoImpl = dao as ShiftDaoImpl
        CoroutinesRoom.execute(daoImpl.db, true, ShiftInsertCallable(daoImpl, entity))
    }

    override suspend fun getSaleShift(id: String?): SellerSaleShift = withContext(Dispatchers.IO) {
        val dao = database.refundDao as ShiftDaoImpl
        // The query comes from Room's pool with one argument slot and is released in the finally
        // block.
        val query = RoomSQLiteQuery.acquire("SELECT * from saleshifts WHERE id = ?", 1)
        // A null id binds SQL NULL, and "id = NULL" never matches, so a null id always ends in
        // NoSuchElementException.
        if (id == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, id)
        }
        // Room throws here if this thread is inside a suspending transaction.
        dao.db.assertNotSuspendingTransaction()
        val cursor: Cursor = DBUtil.query(dao.db, query, false, null)
        val entity: TorraLorEntity? = try {
            // A missing column throws IllegalArgumentException before any row is read.
            val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id")
            val shiftNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shiftName")
            val validFromIndex = CursorUtil.getColumnIndexOrThrow(cursor, "validFrom")
            val validToIndex = CursorUtil.getColumnIndexOrThrow(cursor, "validTo")
            val isActiveIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isActive")
            val numberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "number")
            val nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name")
            val orgNumberIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orgNumber")
            val orgNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "orgName")
            val numberTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "numberType")
            // Only the first matching row is read.
            if (cursor.moveToFirst()) {
                val shiftId = cursor.getString(idIndex)
                val shiftName = cursor.getString(shiftNameIndex)
                val validFrom = dao.converters.fromTimestamp(cursor.getLong(validFromIndex))
                val validTo = dao.converters.fromTimestamp(cursor.getLong(validToIndex))
                // The flag is stored as an integer, and any non-zero value means active.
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
                    val numberType = dao.converters.toAccountKind(cursor.getString(numberTypeIndex))
                    SellerSwishNumber(numberValue, name, orgNumber, orgName, numberType)
                }
                TorraLorEntity(shiftId, shiftName, number, validFrom, validTo, isActive)
            } else {
                null
            }
        } finally {
            // This runs even when a column lookup throws, so the cursor never leaks and the query
            // returns to the pool.
            cursor.close()
            query.release()
        }
        // A missing row throws NoSuchElementException instead of returning null.
        entity?.toSeller() ?: throw NoSuchElementException()
    }
}
