package storage.dao;

import app.database.TorraLorEntity;
import app.invalidation.Database;
import app.invalidation.QueryTask;
import app.invalidation.SharedStatement;
import data.DatabaseConverters;
import seller.model.SellerSwishNumber;
import sqlite.BoundStatement;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Prepared statements for the saleshifts table. Each adapter is built once and reused, so its
 * query text must match the table's columns.
 */
public final class ShiftDaoImpl implements ShiftDao {

    /**
     * Converts StartTime values to and from the long stored in validFrom and validTo. Insert and
     * query share this one instance so values survive the round trip.
     */
    public final DatabaseConverters idMap = new DatabaseConverters(16);

    public final Database database;

    public final QueryTask insertAdapter;

    public final QueryTask deleteAdapter;

    public final SharedStatement clearAdapter;

    public ShiftDaoImpl(final Database database) {
        this.database = database;
        this.insertAdapter = new QueryTask(database) {

            @Override
            public String createQuery() {
                // INSERT OR REPLACE: when a row conflicts with a unique constraint, the existing
                // row is replaced instead of the insert failing.
                return "INSERT OR REPLACE INTO `saleshifts` (`id`,`shiftName`,`validFrom`,`validTo`,`isActive`,`number`,`name`,`orgNumber`,`orgName`,`numberType`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void execute(final BoundStatement statement, final Object o) {
                // Parameter indexes are 1-based and follow the column order in the query above.
                // Reordering either side silently shifts every value into the wrong column.
                final TorraLorEntity entity = (TorraLorEntity) o;
                if(entity.id == null) {
                    statement.program.bindNull(1);
                } else {
                    statement.program.bindString(1, entity.id);
                }
                if(entity.shiftName == null) {
                    statement.program.bindNull(2);
                } else {
                    statement.program.bindString(2, entity.shiftName);
                }
                final long _tmp = ShiftDaoImpl.this.idMap.fromStartTime(entity.validFrom);
                statement.program.bindLong(3, _tmp);
                final long _tmp_1 = ShiftDaoImpl.this.idMap.fromStartTime(entity.validTo);
                statement.program.bindLong(4, _tmp_1);
                // SQLite has no boolean type, so isActive is stored as 1 or 0.
                final int _tmp_2 = entity.isActive ? 1 : 0;
                statement.program.bindLong(5, _tmp_2);
                // A null swishNumber writes NULL into all five embedded parameters, 6 to 10. The
                // query side reads that all-NULL pattern back as no number.
                final SellerSwishNumber _tmp_swishNumber = entity.swishNumber;
                if(_tmp_swishNumber != null) {
                    if(_tmp_swishNumber.number == null) {
                        statement.program.bindNull(6);
                    } else {
                        statement.program.bindString(6, _tmp_swishNumber.number);
                    }
                    if(_tmp_swishNumber.name == null) {
                        statement.program.bindNull(7);
                    } else {
                        statement.program.bindString(7, _tmp_swishNumber.name);
                    }
                    if(_tmp_swishNumber.orgNumber == null) {
                        statement.program.bindNull(8);
                    } else {
                        statement.program.bindString(8, _tmp_swishNumber.orgNumber);
                    }
                    if(_tmp_swishNumber.orgName == null) {
                        statement.program.bindNull(9);
                    } else {
                        statement.program.bindString(9, _tmp_swishNumber.orgName);
                    }
                    // numberType is stored by its name(), so renaming a constant makes rows
                    // written earlier unreadable by toAccountKind.
                    final String _tmp_3 = _tmp_swishNumber.numberType.name();
                    if(_tmp_3 == null) {
                        statement.program.bindNull(10);
                    } else {
                        statement.program.bindString(10, _tmp_3);
                    }
                } else {
                    statement.program.bindNull(6);
                    statement.program.bindNull(7);
                    statement.program.bindNull(8);
                    statement.program.bindNull(9);
                    statement.program.bindNull(10);
                }
            }
        };
        this.deleteAdapter = new QueryTask(database) {

            @Override
            public String createQuery() {
                // Matches on id only. All other fields of the passed entity are ignored.
                return "DELETE FROM `saleshifts` WHERE `id` = ?";
            }

            @Override
            public void execute(final BoundStatement statement, final Object o) {
                final TorraLorEntity entity = (TorraLorEntity) o;
                if(entity.id == null) {
                    statement.program.bindNull(1);
                } else {
                    statement.program.bindString(1, entity.id);
                }
            }
        };
        new AtomicBoolean(false);
        this.clearAdapter = new SharedStatement(database) {

            @Override
            public String createQuery() {
                // No WHERE clause, so every shift row is removed.
                final String _query = "DELETE FROM saleshifts";
                return _query;
            }
        };
    }
}
