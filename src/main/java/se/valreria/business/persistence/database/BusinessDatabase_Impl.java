/*
 * Backs the database with two tables, saleshifts and tags, on top of the Room runtime.
 * createOpenHelper wraps a delegate that creates, drops and validates both tables into a
 * RoomOpenHelper, then hands it to the configured SQLite open-helper factory. The delegate's
 * onOpen stores the opened database and starts the invalidation tracker built by
 * createInvalidationTracker for the same two tables. clearAllTables empties both tables in one
 * transaction and then compacts the file. The two DAO getters each create their implementation
 * lazily, once per instance, passing this database to it.
 */
package se.valreria.business.persistence.database;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import storage.dao.ShiftDao;
import storage.dao.ShiftDaoImpl;
import storage.dao.TagDao;
import storage.dao.TagDaoImpl;

public final class BusinessDatabase_Impl extends BusinessDatabase {
    public static final int INIT_MARKER;
    /**
     * Written only inside the synchronized block of getShiftDao. It is volatile so that the
     * unsynchronized first read sees a fully built instance published by another thread.
     */
    public volatile ShiftDao torraLorDao;
    public volatile TagDao tagDao;

    static {
        INIT_MARKER = 0;
    }

    /**
     * Tracks changes to the saleshifts and tags tables. No shadow tables or views are used, so
     * both maps are empty. The names here must match the tables created in createAllTables.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTables = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(
                this,
                shadowTables,
                viewTables,
                "saleshifts",
                "tags"
        );
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration database) {
        // Callback version 5 plus two hashes. The first hash must stay identical to the value
        // createAllTables writes into room_master_table, and a schema change must update the DDL, the
        // onValidate expectations and these values together.
        RoomOpenHelper openHelpers = new RoomOpenHelper(
                database,
                new RoomOpenHelper.Delegate(5) {
                    @Override
                    public void createAllTables(SupportSQLiteDatabase db) {
                        // Ten NOT NULL columns with the text id as primary key. onValidateSchema
                        // expects exactly these names, types and constraints, so changing one side
                        // alone makes validation fail.
                        db.execSQL(
                                "CREATE TABLE IF NOT EXISTS `saleshifts` (`id` TEXT NOT NULL, `shiftName` TEXT NOT NULL, `validFrom` INTEGER NOT NULL, `validTo` INTEGER NOT NULL, `isActive` INTEGER NOT NULL, `number` TEXT NOT NULL, `name` TEXT NOT NULL, `orgNumber` TEXT NOT NULL, `orgName` TEXT NOT NULL, `numberType` TEXT NOT NULL, PRIMARY KEY(`id`))"
                        );
                        // Five NOT NULL columns keyed by a text id, mirrored by the tags check in
                        // onValidateSchema.
                        db.execSQL(
                                "CREATE TABLE IF NOT EXISTS `tags` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `color` TEXT NOT NULL, `swishNumber` TEXT NOT NULL, `sticky` INTEGER NOT NULL, PRIMARY KEY(`id`))"
                        );
                        db.execSQL(
                                "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)"
                        );
                        // Records the schema identity under a fixed row id; INSERT OR REPLACE
                        // keeps a single row when the statement runs again.
                        db.execSQL(
                                "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '02624d6640c5f8a58bda2556ead8d9b4')"
                        );
                    }

                    @Override
                    public void dropAllTables(SupportSQLiteDatabase db) {
                        // Drops both tables, then tells each registered callback about the
                        // destructive migration after the data is gone.
                        db.execSQL("DROP TABLE IF EXISTS `saleshifts`");
                        db.execSQL("DROP TABLE IF EXISTS `tags`");
                        List<? extends RoomDatabase.Callback> callbacks = mCallbacks;
                        // The callback list may be null, so it is checked here and in onCreate and
                        // onOpen before iterating.
                        if (callbacks != null) {
                            for (RoomDatabase.Callback callback : callbacks) {
                                callback.onDestructiveMigration(db);
                            }
                        }
                    }

                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        // Runs after the tables are first created and only forwards the event to
                        // each registered callback.
                        List<? extends RoomDatabase.Callback> callbacks = mCallbacks;
                        if (callbacks != null) {
                            for (RoomDatabase.Callback callback : callbacks) {
                                callback.onCreate(db);
                            }
                        }
                    }

                    // The opened database backs the invalidation tracker, which the DAO flows
                    // need to see table changes.
                    @Override
                    public void onOpen(SupportSQLiteDatabase db) {
                        // Stored before the tracker is initialised and before the callbacks run,
                        // so both work with the database that was just opened.
                        mDatabase = db;
                        internalInitInvalidationTracker(db);
                        List<? extends RoomDatabase.Callback> callbacks = mCallbacks;
                        if (callbacks != null) {
                            for (RoomDatabase.Callback callback : callbacks) {
                                callback.onOpen(db);
                            }
                        }
                    }

                    @Override
                    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                        // Expected saleshifts layout. Each Column gives the name, the declared
                        // type, the NOT NULL flag, the primary-key position (1 for id, 0
                        // otherwise), no default value, and a created-from flag.
                        HashMap<String, TableInfo.Column> saleShiftColumns = new HashMap<>(10);
                        TableInfo.Column id = new TableInfo.Column("id", "TEXT", true, 1, null, 1);
                        saleShiftColumns.put("id", id);
                        id = new TableInfo.Column("shiftName", "TEXT", true, 0, null, 1);
                        saleShiftColumns.put("shiftName", id);
                        id = new TableInfo.Column("validFrom", "INTEGER", true, 0, null, 1);
                        saleShiftColumns.put("validFrom", id);
                        id = new TableInfo.Column("validTo", "INTEGER", true, 0, null, 1);
                        saleShiftColumns.put("validTo", id);
                        id = new TableInfo.Column("isActive", "INTEGER", true, 0, null, 1);
                        saleShiftColumns.put("isActive", id);
                        id = new TableInfo.Column("number", "TEXT", true, 0, null, 1);
                        saleShiftColumns.put("number", id);
                        id = new TableInfo.Column("name", "TEXT", true, 0, null, 1);
                        saleShiftColumns.put("name", id);
                        id = new TableInfo.Column("orgNumber", "TEXT", true, 0, null, 1);
                        saleShiftColumns.put("orgNumber", id);
                        id = new TableInfo.Column("orgName", "TEXT", true, 0, null, 1);
                        saleShiftColumns.put("orgName", id);
                        id = new TableInfo.Column("numberType", "TEXT", true, 0, null, 1);
                        saleShiftColumns.put("numberType", id);
                        // No foreign keys and no indices are expected, so both sets are empty.
                        // TableInfo.read then loads the live table for comparison.
                        TableInfo torraLorEntity = new TableInfo("saleshifts", saleShiftColumns, new HashSet<>(0), new HashSet<>(0));
                        TableInfo existingTorraLorEntity = TableInfo.read(db, "saleshifts");
                        // A mismatch stops validation at once with the expected and found layouts
                        // in the message, so the tags table is not checked.
                        if (!torraLorEntity.equals(existingTorraLorEntity)) {
                            return new RoomOpenHelper.ValidationResult(
                                    false, "saleshifts(se.valreria.business.persistence.database.TorraLorEntity).\n Expected:\n" + torraLorEntity + "\n Found:\n" + existingTorraLorEntity
                            );
                        }
                        // Same check for tags: id is at primary-key position 1, and the other four
                        // columns are ordinary NOT NULL columns.
                        HashMap<String, TableInfo.Column> tagEntityColumns = new HashMap<>(5);
                        TableInfo.Column tagEntityId = new TableInfo.Column("id", "TEXT", true, 1, null, 1);
                        tagEntityColumns.put("id", tagEntityId);
                        tagEntityId = new TableInfo.Column("name", "TEXT", true, 0, null, 1);
                        tagEntityColumns.put("name", tagEntityId);
                        tagEntityId = new TableInfo.Column("color", "TEXT", true, 0, null, 1);
                        tagEntityColumns.put("color", tagEntityId);
                        tagEntityId = new TableInfo.Column("swishNumber", "TEXT", true, 0, null, 1);
                        tagEntityColumns.put("swishNumber", tagEntityId);
                        tagEntityId = new TableInfo.Column("sticky", "INTEGER", true, 0, null, 1);
                        tagEntityColumns.put("sticky", tagEntityId);
                        TableInfo tagEntity = new TableInfo("tags", tagEntityColumns, new HashSet<>(0), new HashSet<>(0));
                        TableInfo existingTagEntity = TableInfo.read(db, "tags");
                        if (!tagEntity.equals(existingTagEntity)) {
                            return new RoomOpenHelper.ValidationResult(
                                    false, "tags(se.valreria.business.persistence.database.TagEntity).\n Expected:\n" + tagEntity + "\n Found:\n" + existingTagEntity
                            );
                        }
                        return new RoomOpenHelper.ValidationResult(true, null);
                    }
                },
                "02624d6640c5f8a58bda2556ead8d9b4",
                "72e6f6577c41c29c6661096e4fd43b81"
        );
        // Without a context no configuration can be built, so the method throws instead of
        // returning a helper.
        Context context = database.context;
        String name = database.name;
        if (context != null) {
            SupportSQLiteOpenHelper.Configuration config = new SupportSQLiteOpenHelper.Configuration(
                    context,
                    name,
                    openHelpers,
                    false,
                    false
            );
            // The factory supplied in the configuration builds the open helper, with
            // RoomOpenHelper as the callback that runs the delegate's create, open and validation
            // steps.
            return database.sqliteOpenHelperFactory.create(config);
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    /**
     * Deletes every row of both tables in one transaction, then checkpoints the write-ahead log
     * and vacuums the file to reclaim space.
     */
    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread, since the deletes and VACUUM can take a long time.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes commit together or not at all, because endTransaction rolls back unless
            // setTransactionSuccessful was reached.
            super.beginTransaction();
            db.execSQL("DELETE FROM `saleshifts`");
            db.execSQL("DELETE FROM `tags`");
            super.setTransactionSuccessful();
        } finally {
            // Runs in finally, so the transaction is ended and the checkpoint and vacuum still run
            // even when a delete throws.
            super.endTransaction();
            // The FULL checkpoint moves the write-ahead log into the main file before VACUUM. The
            // returned cursor is closed straight away, since only the side effect matters.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside an open transaction, so it is skipped while an outer
            // transaction is still active.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked lazy creation: the volatile read serves the common case without locking, and
     * the second read under the lock ensures at most one ShiftDaoImpl per database instance.
     */
    @Override
    public ShiftDao getShiftDao() {
        ShiftDao shiftDao;
        ShiftDao shiftDao2 = this.torraLorDao;
        if (shiftDao2 != null) {
            return shiftDao2;
        }
        synchronized (this) {
            shiftDao2 = this.torraLorDao;
            if (shiftDao2 == null) {
                this.torraLorDao = shiftDao = new ShiftDaoImpl(this);
            }
            shiftDao = this.torraLorDao;
            return shiftDao;
        }
    }

    /**
     * Same pattern as getShiftDao, creating at most one TagDaoImpl.
     */
    @Override
    public TagDao getTagDao() {
        TagDao tagDao;
        TagDao tagDao2 = this.tagDao;
        if (tagDao2 != null) {
            return tagDao2;
        }
        synchronized (this) {
            tagDao2 = this.tagDao;
            if (tagDao2 == null) {
                this.tagDao = tagDao = new TagDaoImpl(this);
            }
            tagDao = this.tagDao;
            return tagDao;
        }
    }
}
