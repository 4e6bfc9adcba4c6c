/*
 * Room entity for one row of the tags table, keyed by a text id, with sticky stored as an INTEGER
 * column.
 */
package app.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tags") data class TagEntity(
  @PrimaryKey @ColumnInfo(name = "id") val id: String,
  @ColumnInfo(name = "name") val name: String,
  @ColumnInfo(name = "color") val color: String,
  @ColumnInfo(name = "swishNumber") val swishNumber: String,
  @ColumnInfo(name = "sticky") val sticky: Boolean
)
