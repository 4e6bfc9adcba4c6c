/*
 * Implements the tag DAO on top of Room: three write statements are built in the constructor, and
 * each public method wraps a callable from this package and hands it to CoroutinesRoom, which runs
 * it as a suspending call or a Flow. Writes pass the inTransaction flag and also open their own
 * transaction inside the callable. Reads bind their parameters to a pooled RoomSQLiteQuery before
 * handing it over; the one-shot read releases it after one run, while the observed read keeps it
 * for every re-run.
 */
package storage.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import app.database.TagEntity;
import androidx.room.RoomDatabase;
import app.invalidation.QueryTask;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import java.util.List;

public final class TagDaoImpl implements TagDao {

    public final RoomDatabase database;

    public final QueryTask insertAdapter;

    public final QueryTask updateAdapter;

    public final SharedSQLiteStatement deleteByIdAdapter;

    public TagDaoImpl(final RoomDatabase database) {
        this.database = database;
        // INSERT OR IGNORE skips a tag that collides with an existing row on a uniqueness
        // constraint instead of failing, so insertAll leaves existing tags untouched and changes
        // to them must go through updateAll.
        this.insertAdapter = new QueryTask(database) {

            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `tags` (`id`,`name`,`color`,`swishNumber`,`sticky`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void execute(final SupportSQLiteStatement statement, final Object o) {
                final TagEntity entity = (TagEntity) o;
                if(entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                if(entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                if(entity.getColor() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getColor());
                }
                if(entity.getSwishNumber() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getSwishNumber());
                }
                // sticky is stored as 1 or 0 and read back as true for any non-zero value.
                final int _tmp = entity.getSticky() ? 1 : 0;
                statement.bindLong(5, _tmp);
            }
        };
        // The id is bound twice from the same entity, once at position 1 to set it and once at
        // position 6 to select the row, so an update never changes a tag's id and a tag with no
        // matching row updates nothing without error. OR ABORT makes a constraint violation throw,
        // which TagListUpdateCallable lets escape so its transaction rolls back.
        this.updateAdapter = new QueryTask(database) {

            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `tags` SET `id` = ?,`name` = ?,`color` = ?,`swishNumber` = ?,`sticky` = ? WHERE `id` = ?";
            }

            @Override
            public void execute(final SupportSQLiteStatement statement, final Object o) {
                final TagEntity entity = (TagEntity) o;
                if(entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                if(entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                if(entity.getColor() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getColor());
                }
                if(entity.getSwishNumber() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getSwishNumber());
                }
                final int _tmp = entity.getSticky() ? 1 : 0;
                statement.bindLong(5, _tmp);
                if(entity.getId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getId());
                }
            }
        };
        this.deleteByIdAdapter = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                // The caller must bind parameter 1.
                final String _query = "DELETE from tags WHERE id = ?";
                return _query;
            }
        };
    }

    @Override
    public Object insertAll(final List<TagEntity> tags, final Continuation<? super Unit> continuation) {
        // true marks the work as a write, so Room runs the callable in its transaction context.
        return CoroutinesRoom.execute(database, true, new TagListInsertCallable(this, tags), continuation);
    }

    @Override
    public Object updateAll(final List<TagEntity> tags, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new TagListUpdateCallable(this, tags), continuation);
    }

    @Override
    public Flow<List<TagEntity>> observeTagsFor(final String swishNumber) {
        // The second argument is the number of bind arguments, here the single swishNumber.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM tags WHERE swishNumber = ?", 1);
        if(swishNumber == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, swishNumber);
        }
        // createFlow re-runs TagQueryCallable on this same bound query whenever the tags table
        // changes, which is why that callable releases the query only in finalize; false means
        // each read runs without a transaction.
        return CoroutinesRoom.createFlow(database, false, new String[]{"tags"}, new TagQueryCallable(this, statement));
    }

    @Override
    public Object tagEntitiesFor(final List<String> swishNumbers, final Continuation<? super List<TagEntity>> continuation) {
        // Builds one placeholder per number: for three numbers the SQL ends in IN (?,?,?) and
        // arguments 1 to 3 are bound in list order below.
        final StringBuilder query = StringUtil.newStringBuilder();
        query.append("SELECT * FROM tags WHERE swishNumber IN (");
        StringUtil.appendPlaceholders(query, swishNumbers.size());
        query.append(")");
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query.toString(), swishNumbers.size());
        int argIndex = 1;
        for (String swishNumber : swishNumbers) {
            // A null entry binds NULL, which matches no row in an IN list.
            if(swishNumber == null) {
                statement.bindNull(argIndex);
            } else {
                statement.bindString(argIndex, swishNumber);
            }
            argIndex++;
        }
        // The releasing callable runs once and returns the query to the pool in its finally block,
        // so the statement must not be used after this call.
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new TagQueryReleasingCallable(this, statement), continuation);
    }

    @Override
    public Object deleteTagLocally(final String id, final Continuation<? super Unit> continuation) {
        // Runs with the inTransaction flag; TagDeleteCallable binds the id and opens its own
        // transaction.
        return CoroutinesRoom.execute(database, true, new TagDeleteCallable(this, id), continuation);
    }
}
