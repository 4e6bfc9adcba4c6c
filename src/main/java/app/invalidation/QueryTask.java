/*
 * Base for a shared Room statement whose subclasses define how one item is bound to and run on a
 * statement.
 */
package app.invalidation;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class QueryTask extends SharedSQLiteStatement {

    public QueryTask(RoomDatabase taskHost) {
        super(taskHost);
    }

    public abstract void execute(SupportSQLiteStatement statement, Object item);
}
