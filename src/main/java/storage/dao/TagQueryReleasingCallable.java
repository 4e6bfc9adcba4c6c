package storage.dao;

import android.database.Cursor;

import app.database.TagEntity;
import app.invalidation.PooledQuery;
import app.settings.Coroutines;
import dbutil.QueryHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Same mapping as TagQueryCallable, but the pooled statement is released at the end of call(). A
 * second call would run an already released statement.
 */
public class TagQueryReleasingCallable implements Callable {
    public final TagDaoImpl dao;
    public final PooledQuery statement;

    public TagQueryReleasingCallable(TagDaoImpl dao, PooledQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public Object call() {
        final Cursor cursor = QueryHelper.query(dao.database, statement, false, null);
        try {
            // Columns are looked up by name, so their order does not matter. A missing column
            // throws.
            final int indexId = Coroutines.getColumnIndexOrThrow(cursor, "id");
            final int indexName = Coroutines.getColumnIndexOrThrow(cursor, "name");
            final int indexColor = Coroutines.getColumnIndexOrThrow(cursor, "color");
            final int indexSwishNumber = Coroutines.getColumnIndexOrThrow(cursor, "swishNumber");
            final int indexSticky = Coroutines.getColumnIndexOrThrow(cursor, "sticky");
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
            // The cursor is closed before the statement is released, and both steps run even when
            // mapping throws.
            cursor.close();
            statement.release();
        }
    }
}
