package storage.dao;

import app.database.TagEntity;
import app.invalidation.Database;
import app.invalidation.QueryTask;
import app.invalidation.SharedStatement;
import sqlite.BoundStatement;

/**
 * Prepared statements for the tags table. Each adapter is built once and reused across calls.
 */
public final class TagDaoImpl implements TagDao {

    public final Database database;

    public final QueryTask insertAdapter;

    public final QueryTask updateAdapter;

    public final SharedStatement clearAdapter;

    public TagDaoImpl(final Database database) {
        this.database = database;
        this.insertAdapter = new QueryTask(database) {

            @Override
            public String createQuery() {
                // INSERT OR IGNORE: a row that conflicts with a unique constraint is skipped
                // silently, so the existing tag is left unchanged, not overwritten.
                return "INSERT OR IGNORE INTO `tags` (`id`,`name`,`color`,`swishNumber`,`sticky`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void execute(final BoundStatement statement, final Object o) {
                final TagEntity entity = (TagEntity) o;
                if(entity.id == null) {
                    statement.program.bindNull(1);
                } else {
                    statement.program.bindString(1, entity.id);
                }
                if(entity.name == null) {
                    statement.program.bindNull(2);
                } else {
                    statement.program.bindString(2, entity.name);
                }
                if(entity.color == null) {
                    statement.program.bindNull(3);
                } else {
                    statement.program.bindString(3, entity.color);
                }
                if(entity.swishNumber == null) {
                    statement.program.bindNull(4);
                } else {
                    statement.program.bindString(4, entity.swishNumber);
                }
                // SQLite has no boolean type, so sticky is stored as 1 or 0.
                final int _tmp = entity.sticky ? 1 : 0;
                statement.program.bindLong(5, _tmp);
            }
        };
        this.updateAdapter = new QueryTask(database) {

            @Override
            public String createQuery() {
                // UPDATE OR ABORT: a constraint violation aborts this statement and undoes its
                // changes. The row is matched by the entity's own id, and the id column is
                // rewritten with that same value.
                return "UPDATE OR ABORT `tags` SET `id` = ?,`name` = ?,`color` = ?,`swishNumber` = ?,`sticky` = ? WHERE `id` = ?";
            }

            @Override
            public void execute(final BoundStatement statement, final Object o) {
                final TagEntity entity = (TagEntity) o;
                if(entity.id == null) {
                    statement.program.bindNull(1);
                } else {
                    statement.program.bindString(1, entity.id);
                }
                if(entity.name == null) {
                    statement.program.bindNull(2);
                } else {
                    statement.program.bindString(2, entity.name);
                }
                if(entity.color == null) {
                    statement.program.bindNull(3);
                } else {
                    statement.program.bindString(3, entity.color);
                }
                if(entity.swishNumber == null) {
                    statement.program.bindNull(4);
                } else {
                    statement.program.bindString(4, entity.swishNumber);
                }
                final int _tmp = entity.sticky ? 1 : 0;
                statement.program.bindLong(5, _tmp);
                // The id is bound a second time, at parameter 6, for the WHERE clause. Leaving it
                // out would keep the previous binding or none.
                if(entity.id == null) {
                    statement.program.bindNull(6);
                } else {
                    statement.program.bindString(6, entity.id);
                }
            }
        };
        this.clearAdapter = new SharedStatement(database) {

            @Override
            public String createQuery() {
                // Despite the field name, this deletes a single tag by id, and the caller must
                // bind parameter 1.
                final String _query = "DELETE from tags WHERE id = ?";
                return _query;
            }
        };
    }
}
