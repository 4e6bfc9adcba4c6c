/*
 * Deletes one shift row by id inside a single database transaction, using ShiftDaoImpl's shared
 * delete statement. The statement is released on both the failure and the success path, and the
 * transaction is marked successful only after the delete has run. The finally block therefore
 * commits a completed delete and rolls back when binding or the delete throws.
 */
package storage.dao;

import java.util.concurrent.Callable;

import app.database.TorraLorEntity;
import app.invalidation.QueryTask;
import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;

public class ShiftDeleteCallable implements Callable<Unit> {
    public final ShiftDaoImpl dao;

    public final TorraLorEntity shift;

     public ShiftDeleteCallable(final ShiftDaoImpl dao, final TorraLorEntity shift) {
        this.dao = dao;
        this.shift = shift;
    }

    @Override
    public Unit call() {
        dao.database.beginTransaction();
        try {
            final QueryTask adapter = dao.deleteAdapter;
            final TorraLorEntity entity = this.shift;
            final SupportSQLiteStatement statement = adapter.acquire();
            try {
                adapter.execute(statement, entity);
                statement.executeUpdateDelete();
            } catch (Throwable e) {
                adapter.release(statement);
                throw e;
            }
            // frees the shared statement for reuse
            adapter.release(statement);
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
        }
    }
}
