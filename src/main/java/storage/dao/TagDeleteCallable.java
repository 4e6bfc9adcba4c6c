/*
 * Deletes one tag by id with TagDaoImpl's shared delete statement. Unlike the other writers it
 * acquires and binds the statement before opening the transaction, and on both the failure and the
 * success path it ends the transaction first and then releases the statement. A failed delete
 * never reaches setTransactionSuccessful, so it is rolled back before the error is rethrown.
 */
package storage.dao;

import java.util.concurrent.Callable;

import androidx.room.SharedSQLiteStatement;
import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;

public class TagDeleteCallable implements Callable<Unit> {
    public final TagDaoImpl dao;
    public final String tagId;

    public TagDeleteCallable(final TagDaoImpl dao, final String tagId) {
        this.dao = dao;
        this.tagId = tagId;
    }

    @Override
    public Unit call() {
        final SupportSQLiteStatement _stmt = dao.deleteByIdAdapter.acquire();
        // A null id binds NULL; id = NULL matches no row, so nothing is deleted.
        if(tagId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, tagId);
        }
        dao.database.beginTransaction();
        final Unit result;
        try {
            _stmt.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
            result = Unit.INSTANCE;
        } catch (Throwable e) {
            dao.database.endTransaction();
            dao.deleteByIdAdapter.release(_stmt);
            throw e;
        }
        dao.database.endTransaction();
        // frees the shared statement for reuse
        final SharedSQLiteStatement adapter = dao.deleteByIdAdapter;
        adapter.release(_stmt);
        return result;
    }
}
