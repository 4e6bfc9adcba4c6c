/*
 * Room database that exposes the shift and tag DAOs. The companion holds a lock and a volatile
 * INSTANCE slot, but create neither reads nor writes them.
 */
package se.valreria.business.persistence.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import storage.dao.ShiftDao
import storage.dao.TagDao
import app.database.TorraLorMigrations.migration2To3
import app.database.TorraLorMigrations.migration3To4
import app.database.TorraLorMigrations.migration4To5

abstract class BusinessDatabase: RoomDatabase() {

    abstract fun getShiftDao(): ShiftDao

    abstract fun getTagDao(): TagDao

    companion object {

        @JvmField
        val lock = Any()

        @Volatile
        @JvmField
        var INSTANCE: BusinessDatabase? = null

        /**
         * Each call builds a new database object. When an older file is opened, Room chains the
         * migrations in order from version 2 up to version 5.
         */
        fun create(ctx: Context): BusinessDatabase {
            val DATABASE_NAME = "business-database"

            return Room.databaseBuilder(ctx, BusinessDatabase::class.java, DATABASE_NAME)
                    .addMigrations(migration2To3, migration3To4, migration4To5)
                    .build()
        }
    }

}
