package app.invalidation;

import app.database.SqlDatabase;

public abstract class QueryTask extends BaseTask {

    public QueryTask(TaskHost taskHost) {
        super(taskHost);
    }

    /**
     * Each subclass supplies the work for one item; the item is typed only as Object.
     */
    public abstract void execute(SqlDatabase database, Object item);
}
