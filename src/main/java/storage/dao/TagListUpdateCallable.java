/*
 * Updates a list of tags in one transaction with a single reused UPDATE statement, rebinding all
 * six positions per entity before executeUpdateDelete. A tag whose id has no row changes nothing
 * and raises no error, while a constraint failure under OR ABORT throws, skips
 * setTransactionSuccessful and rolls back every update in the batch. The statement is released in
 * a finally block either way.
 */
package storage.dao;

import java.util.List;
import java.util.concurrent.Callable;

import app.database.TagEntity;
import app.invalidation.QueryTask;
import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;

public class TagListUpdateCallable implements Callable<Unit> {
    public final TagDaoImpl dao;
    public final List<TagEntity> tags;

    public TagListUpdateCallable(final TagDaoImpl dao, final List<TagEntity> tags) {
        this.dao = dao;
        this.tags = tags;
    }

    @Override
    public Unit call() {
        dao.database.beginTransaction();
        try {
            final QueryTask adapter = dao.updateAdapter;
            final Iterable entities = this.tags;
            final SupportSQLiteStatement statement = adapter.acquire();
            try {
                for (Object entity : entities) {
                    adapter.execute(statement, entity);
                    statement.executeUpdateDelete();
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
