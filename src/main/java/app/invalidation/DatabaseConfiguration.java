/*
 * Holds the settings a Room database is opened with: its name, schema version, migration
 * container, query and transaction executors, SQLite open-helper factory and Android context. Each
 * field is public and final and is set once by the constructor, so an instance never changes after
 * it is built.
 */
package app.invalidation;

import android.content.Context;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public class DatabaseConfiguration {

    public final String name;
    public final RoomDatabase.MigrationContainer migrationContainer;
    public final int version;
    public final Executor queryExecutor;
    public final Executor transactionExecutor;
    public final SupportSQLiteOpenHelper.Factory sqliteOpenHelperFactory;
    public final Context context;

    /**
     * Copies seven of its arguments into the matching fields of the same name, with factory stored
     * as sqliteOpenHelperFactory.
     */
    public DatabaseConfiguration(Context context, String name, SupportSQLiteOpenHelper.Factory factory, RoomDatabase.MigrationContainer migrationContainer, List<?> typeConverters,
                                boolean allowMainThreadQueries, int version, Executor queryExecutor, Executor transactionExecutor,
                                boolean multiInstanceInvalidationEnabled,
                                boolean requireMigration, boolean allowDestructiveMigrationOnDowngrade, Set<?> migrationAllowlist, String copyFromAssetPath,
                                File copyFromFile) {
        this.sqliteOpenHelperFactory = factory;
        this.context = context;
        this.name = name;
        this.migrationContainer = migrationContainer;
        // typeConverters ignored
        this.version = version;
        this.queryExecutor = queryExecutor;
        this.transactionExecutor = transactionExecutor;
    }

    /**
     * Answers true for every pair of versions, including equal ones.
     */
    public boolean isMigrationRequired(int fromVersion, int toVersion) {
        return true;
    }
}
