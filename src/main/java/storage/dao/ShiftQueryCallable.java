/*
 * Reads shift rows from whatever query the caller bound and turns each one into a TorraLorEntity,
 * undoing the column layout that ShiftDaoImpl's insert statement writes. Timestamps and the
 * account kind go back through the DAO's shared converter, the stored integer becomes the active
 * flag, and the five embedded columns become a SellerSwishNumber or null. The cursor is closed on
 * every path, including when a column lookup or a conversion throws.
 */
package storage.dao;

import android.database.Cursor;

import app.dataresult.AccountKind;
import app.database.TorraLorEntity;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import seller.model.SellerSwishNumber;
import org.threeten.bp.Instant;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs the pooled query and maps each row to a TorraLorEntity. call() does not release the
 * statement, so it stays usable until finalize.
 */
public class ShiftQueryCallable implements Callable<List<TorraLorEntity>> {
    public final ShiftDaoImpl dao;

    public final RoomSQLiteQuery statement;

    public ShiftQueryCallable(final ShiftDaoImpl dao, final RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public List<TorraLorEntity> call() {
        // maybeCopy is false, so rows are read straight from the open cursor, and no cancellation
        // signal is passed.
        final Cursor cursor = DBUtil.query(dao.database, statement, false, null);
        try {
            // Indexes are looked up by name once before the loop; a missing column throws here
            // rather than per row, so the query must return all ten columns under these names.
            final int indexId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int indexShiftName = CursorUtil.getColumnIndexOrThrow(cursor, "shiftName");
            final int indexValidFrom = CursorUtil.getColumnIndexOrThrow(cursor, "validFrom");
            final int indexValidTo = CursorUtil.getColumnIndexOrThrow(cursor, "validTo");
            final int indexIsActive = CursorUtil.getColumnIndexOrThrow(cursor, "isActive");
            final int indexPrimaryNumberNumber = CursorUtil.getColumnIndexOrThrow(cursor, "number");
            final int indexPrimaryNumberName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int indexPrimaryNumberOrgNumber = CursorUtil.getColumnIndexOrThrow(cursor, "orgNumber");
            final int indexPrimaryNumberOrgName = CursorUtil.getColumnIndexOrThrow(cursor, "orgName");
            final int indexPrimaryNumberKind = CursorUtil.getColumnIndexOrThrow(cursor, "numberType");
            // getCount sizes the list up front; a query with no rows returns an empty list, not
            // null.
            final List<TorraLorEntity> _result = new ArrayList<TorraLorEntity>(cursor.getCount());
            while(cursor.moveToNext()) {
                final String _tmpId = cursor.getString(indexId);
                final String _tmpShiftName = cursor.getString(indexShiftName);
                final long _tmp = cursor.getLong(indexValidFrom);
                // toStartTime reverses the fromStartTime used on insert, so validFrom and validTo
                // come back as the stored instants.
                final Instant _tmpValidFrom = dao.idMap.toStartTime(_tmp);
                final long _tmp_1 = cursor.getLong(indexValidTo);
                final Instant _tmpValidTo = dao.idMap.toStartTime(_tmp_1);
                final boolean _tmpIsActive;
                final int _tmp_2 = cursor.getInt(indexIsActive);
                // Any non-zero value counts as active, so both 1 and 2 read as true.
                _tmpIsActive = _tmp_2 != 0;
                final SellerSwishNumber _tmpSwishNumber;
                // A number object is built when at least one embedded column is non-null; a row
                // with only name set, for example, yields a SellerSwishNumber whose other fields
                // are null. Rows written without a number have all five NULL and read back as
                // null.
                if(!cursor.isNull(indexPrimaryNumberNumber) || !cursor.isNull(indexPrimaryNumberName) || !cursor.isNull(indexPrimaryNumberOrgNumber) || !cursor.isNull(indexPrimaryNumberOrgName) || !cursor.isNull(indexPrimaryNumberKind)) {
                    final String _tmpNumber;
                    _tmpNumber = cursor.getString(indexPrimaryNumberNumber);
                    final String _tmpName;
                    _tmpName = cursor.getString(indexPrimaryNumberName);
                    final String _tmpOrgNumber;
                    _tmpOrgNumber = cursor.getString(indexPrimaryNumberOrgNumber);
                    final String _tmpOrgName;
                    _tmpOrgName = cursor.getString(indexPrimaryNumberOrgName);
                    final AccountKind _tmpNumberType;
                    final String _tmp_unwrap_ = cursor.getString(indexPrimaryNumberKind);
                    _tmpNumberType = dao.idMap.toAccountKind(_tmp_unwrap_);
                    _tmpSwishNumber = new SellerSwishNumber(_tmpNumber, _tmpName, _tmpOrgNumber, _tmpOrgName, _tmpNumberType);
                } else {
                    _tmpSwishNumber = null;
                }
                _result.add(new TorraLorEntity(_tmpId, _tmpShiftName, _tmpSwishNumber, _tmpValidFrom, _tmpValidTo, _tmpIsActive));
            }
            return _result;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returning the query to Room's pool here ties release to garbage collection; running call()
     * after release would use a query the pool may already have handed out again.
     */
    @Override
    public void finalize() {
        statement.release();
    }
}
