/*
 * Room entity for one row of the saleshifts table, with a validity window from validFrom to
 * validTo and an isActive flag.
 */
package app.database

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import org.threeten.bp.Instant
import seller.model.SellerSwishNumber

@Entity(tableName = "saleshifts")
data class TorraLorEntity(
  @PrimaryKey @ColumnInfo(name = "id") val id: String,
  @ColumnInfo(name = "shiftName") val shiftName: String,
  @Embedded
  val swishNumber: SellerSwishNumber,
  @ColumnInfo(name = "validFrom") val validFrom: Instant,
  @ColumnInfo(name = "validTo") val validTo: Instant,
  @ColumnInfo(name = "isActive") val isActive: Boolean
)
