/*
 * Inserts a list of tags in one transaction, reusing a single insert statement: each entity
 * rebinds all five positions before its executeInsert, so nothing carries over between rows. The
 * statement is released in a finally block, and a throw from any row skips
 * setTransactionSuccessful, so the whole batch is rolled back. Tags skipped by INSERT OR IGNORE do
 * not throw, and an empty list commits an empty transaction.
 */
package storage.dao;

import java.util.List;
import java.util.concurrent.Callable;

import app.database.TagEntity;
import app.invalidation.QueryTask;
import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;

public class TagListInsertCallable implements Callable<Unit> {
    public final TagDaoImpl dao;
    public final List<TagEntity> tags;

    public TagListInsertCallable(final TagDaoImpl dao, final List<TagEntity> tags) {
        this.dao = dao;
        this.tags = tags;
    }

    @Override
    public Unit call() {
        dao.database.beginTransaction();
        try {
            final QueryTask adapter = dao.insertAdapter;
            final Iterable entities = this.tags;
            final SupportSQLiteStatement statement = adapter.acquire();
            try {
                for (Object entity : entities) {
                    adapter.execute(statement, entity);
                    statement.executeInsert();
                }
            } finally {
                adapter.release(statement);
            }
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
        }
    }
}
