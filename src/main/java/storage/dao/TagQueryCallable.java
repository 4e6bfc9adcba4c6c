/*
 * Maps every row of a bound tag query to a TagEntity, reading the five columns by name and turning
 * sticky back into a boolean where any non-zero value is true. The cursor is closed after each run
 * but the query is kept, because TagDaoImpl.observeTagsFor hands this callable to a Room flow that
 * runs it again on the same query whenever the tags table changes. The query returns to Room's
 * pool only in finalize.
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

public class TagQueryCallable implements Callable<List<TagEntity>> {
    public final TagDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public TagQueryCallable(TagDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public List<TagEntity> call() {
        // No cancellation signal is passed and the cursor is not copied, so rows are read while it
        // stays open.
        final Cursor cursor = DBUtil.query(dao.database, statement, false, null);
        try {
            final int indexId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int indexName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int indexColor = CursorUtil.getColumnIndexOrThrow(cursor, "color");
            final int indexSwishNumber = CursorUtil.getColumnIndexOrThrow(cursor, "swishNumber");
            final int indexSticky = CursorUtil.getColumnIndexOrThrow(cursor, "sticky");
            // A query with no rows gives an empty list rather than null.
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
        }
    }

    @Override
    public void finalize() {
        statement.release();
    }
}
