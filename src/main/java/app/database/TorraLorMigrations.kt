/*
 * Room schema migrations that take the database from version 2 to version 5, one version per step;
 * each must be passed to the database builder.
 */
package app.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object TorraLorMigrations {
  val migration2To3 = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
      // Dropping the table discards every saleshifts row stored at version 2; nothing is copied
      // into the new table.
      database.execSQL("DROP TABLE IF EXISTS saleshifts")
      // The columns must match what Room expects for TorraLorEntity at version 3, or Room's schema
      // check fails when the database opens.
      database.execSQL("CREATE TABLE `saleshifts` (`id` TEXT NOT NULL, `shiftName` TEXT NOT NULL, `validFrom` INTEGER NOT NULL, `validTo` INTEGER NOT NULL, `isActive` INTEGER NOT NULL, `number` TEXT NOT NULL, `name` TEXT NOT NULL, `orgNumber` TEXT NOT NULL, `orgName` TEXT NOT NULL, PRIMARY KEY(`id`))")
    }
  }

  val migration3To4 = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
      // IF NOT EXISTS lets this step run on a database that already has a tags table.
      database.execSQL("CREATE TABLE IF NOT EXISTS `tags` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `color` TEXT NOT NULL, `swishNumber` TEXT NOT NULL, `sticky` INTEGER NOT NULL, PRIMARY KEY(`id`))")
    }
  }

  val migration4To5 = object : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
      // SQLite needs a default to add a NOT NULL column, and every existing row gets 'CBASE'.
      database.execSQL("ALTER TABLE saleshifts ADD COLUMN numberType TEXT NOT NULL DEFAULT 'CBASE'")
    }
  }
}
