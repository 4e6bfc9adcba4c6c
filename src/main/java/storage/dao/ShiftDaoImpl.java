/*
 * Prepares the write statements for the saleshifts table and holds the converter that
 * ShiftInsertCallable, ShiftDeleteCallable and ShiftQueryCallable reach through this object. The
 * insert statement flattens a TorraLorEntity into ten columns, with its optional SellerSwishNumber
 * spread over columns six to ten. ShiftQueryCallable rebuilds the entity from those same column
 * names, so the layout must change in both places together. The callables acquire, bind, run and
 * release these statements inside their own transactions.
 */
package storage.dao;

import app.database.TorraLorEntity;
import androidx.room.RoomDatabase;
import app.invalidation.QueryTask;
import androidx.room.SharedSQLiteStatement;
import data.DatabaseConverters;
import seller.model.SellerSwishNumber;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ShiftDaoImpl implements ShiftDao {

    /**
     * Converts Instant values to and from the long stored in validFrom and validTo. Insert and
     * query share this one instance so values survive the round trip.
     */
    public final DatabaseConverters idMap = new DatabaseConverters();

    /**
     * Shared with the callables, which begin and end transactions and run queries on it.
     */
    public final RoomDatabase database;

    public final QueryTask insertAdapter;

    public final QueryTask deleteAdapter;

    public final SharedSQLiteStatement clearAdapter;

    public ShiftDaoImpl(final RoomDatabase database) {
        this.database = database;
        // INSERT OR REPLACE means a new row that breaks a uniqueness constraint replaces the row
        // it collides with instead of failing, so saving a shift that already exists overwrites
        // it.
        this.insertAdapter = new QueryTask(database) {

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `saleshifts` (`id`,`shiftName`,`validFrom`,`validTo`,`isActive`,`number`,`name`,`orgNumber`,`orgName`,`numberType`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void execute(final SupportSQLiteStatement statement, final Object o) {
                // Positions 1 to 10 follow the column list in createQuery, and every position is
                // bound on every call, so a reused statement carries no value over from a previous
                // entity.
                final TorraLorEntity entity = (TorraLorEntity) o;
                if(entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                if(entity.getShiftName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getShiftName());
                }
                // Both instants go through the shared idMap so ShiftQueryCallable can turn the
                // stored longs back into instants with toStartTime.
                final long _tmp = ShiftDaoImpl.this.idMap.fromStartTime(entity.getValidFrom());
                statement.bindLong(3, _tmp);
                final long _tmp_1 = ShiftDaoImpl.this.idMap.fromStartTime(entity.getValidTo());
                statement.bindLong(4, _tmp_1);
                // Stored as 1 for true and 0 for false; the reader treats any non-zero value as
                // true.
                final int _tmp_2 = entity.isActive() ? 1 : 0;
                statement.bindLong(5, _tmp_2);
                final SellerSwishNumber _tmp_swishNumber = entity.getSwishNumber();
                if(_tmp_swishNumber != null) {
                    if(_tmp_swishNumber.getNumber() == null) {
                        statement.bindNull(6);
                    } else {
                        statement.bindString(6, _tmp_swishNumber.getNumber());
                    }
                    if(_tmp_swishNumber.getName() == null) {
                        statement.bindNull(7);
                    } else {
                        statement.bindString(7, _tmp_swishNumber.getName());
                    }
                    if(_tmp_swishNumber.getOrgNumber() == null) {
                        statement.bindNull(8);
                    } else {
                        statement.bindString(8, _tmp_swishNumber.getOrgNumber());
                    }
                    if(_tmp_swishNumber.getOrgName() == null) {
                        statement.bindNull(9);
                    } else {
                        statement.bindString(9, _tmp_swishNumber.getOrgName());
                    }
                    // The enum constant's name is written as text, and on read it is mapped back
                    // by idMap.toAccountKind.
                    final String _tmp_3 = _tmp_swishNumber.getNumberType().name();
                    if(_tmp_3 == null) {
                        statement.bindNull(10);
                    } else {
                        statement.bindString(10, _tmp_3);
                    }
                } else {
                    // With no SellerSwishNumber all five embedded columns are NULL, and
                    // ShiftQueryCallable reads that back as a null number because it builds one
                    // only when at least one of these columns is non-null.
                    statement.bindNull(6);
                    statement.bindNull(7);
                    statement.bindNull(8);
                    statement.bindNull(9);
                    statement.bindNull(10);
                }
            }
        };
        // Deletes by id alone; a null id binds NULL, and since id = NULL is never true in SQL, no
        // row is deleted.
        this.deleteAdapter = new QueryTask(database) {

            @Override
            public String createQuery() {
                return "DELETE FROM `saleshifts` WHERE `id` = ?";
            }

            @Override
            public void execute(final SupportSQLiteStatement statement, final Object o) {
                final TorraLorEntity entity = (TorraLorEntity) o;
                if(entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
            }
        };
        new AtomicBoolean(false);
        // Removes every row of saleshifts and has no parameters to bind.
        this.clearAdapter = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                final String _query = "DELETE FROM saleshifts";
                return _query;
            }
        };
    }
}
