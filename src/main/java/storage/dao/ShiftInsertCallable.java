/*
 * Writes one shift through ShiftDaoImpl's INSERT OR REPLACE statement inside its own transaction.
 * Binding and executing share one try, so the statement is released whether or not they throw.
 * Only a completed insert reaches setTransactionSuccessful, so endTransaction in the finally block
 * commits after a success and rolls back otherwise.
 */
package storage.dao;

import java.util.concurrent.Callable;

import app.database.TorraLorEntity;
import app.invalidation.QueryTask;
import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;

public class ShiftInsertCallable implements Callable<Unit> {
    public final ShiftDaoImpl dao;

    public final TorraLorEntity shift;

    public ShiftInsertCallable(final ShiftDaoImpl dao, final TorraLorEntity shift) {
        this.dao = dao;
        this.shift = shift;
    }

    @Override
    public Unit call() {
        dao.database.beginTransaction();
        try {
            final QueryTask adapter = dao.insertAdapter;
            final TorraLorEntity entity = this.shift;
            final SupportSQLiteStatement statement = adapter.acquire();
            try {
                adapter.execute(statement, entity);
                statement.executeInsert();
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
