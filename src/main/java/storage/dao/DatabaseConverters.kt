package data

import app.dataresult.AccountKind
import org.threeten.bp.Instant

/**
 * Column conversions for the saleshifts table: instants are stored as epoch milliseconds and
 * account kinds by their enum name.
 */
class DatabaseConverters {
    fun fromStartTime(value: Instant): Long = value.toEpochMilli()

    fun toStartTime(value: Long): Instant = Instant.ofEpochMilli(value)

    fun toAccountKind(value: String): AccountKind = AccountKind.valueOf(value)
}
