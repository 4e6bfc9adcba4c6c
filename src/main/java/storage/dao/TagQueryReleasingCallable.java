/*
 * Maps a bound tag query to TagEntity objects for a single run, as TagDaoImpl.tagEntitiesFor uses
 * it. It reads the same five columns as TagQueryCallable, but its finally block closes the cursor
 * and then releases the query back to Room's pool, so the callable must not be called a second
 * time on the same query.
 */
package storage.dao;

import android.database.Cursor;

import app.database.TagEntity;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class TagQueryReleasingCallable implements Callable<List<TagEntity>> {
    public final TagDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public TagQueryReleasingCallable(TagDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public List<TagEntity> call() {
        final Cursor cursor = DBUtil.query(dao.database, statement, false, null);
        try {
            // A column missing from the result throws before any row is read, and the finally
            // block still closes the cursor and releases the query.
            final int indexId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int indexName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int indexColor = CursorUtil.getColumnIndexOrThrow(cursor, "color");
            final int indexSwishNumber = CursorUtil.getColumnIndexOrThrow(cursor, "swishNumber");
            final int indexSticky = CursorUtil.getColumnIndexOrThrow(cursor, "sticky");
            final List<TagEntity> _result = new ArrayList<TagEntity>(cursor.getCount());
            while(cursor.moveToNext()) {
                final String _tmpId;
                _tmpId = cursor.getString(indexId);
                final String _tmpName;
                _tmpName = cursor.getString(indexName);
                final String _tmpColor;
                _tmpColor = cursor.getString(indexColor);
                final String _tmpSwishNumber;
                _tmpSwishNumber = cursor.getString(indexSwishNumber);
                final boolean _tmpSticky;
                final int _tmp;
                _tmp = cursor.getInt(indexSticky);
                _tmpSticky = _tmp != 0;
                _result.add(new TagEntity(_tmpId, _tmpName, _tmpColor, _tmpSwishNumber, _tmpSticky));
            }
            return _result;
        } finally {
            cursor.close();
            // Released even when mapping throws, because nothing else in this code returns this
            // pooled query.
            statement.release();
        }
    }
}
