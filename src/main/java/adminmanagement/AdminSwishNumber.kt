package adminmanagement

import android.os.Parcelable
import app.zalmenex.util.NumberFormatter
import app.dataresult.AccountKind
import kotlinx.parcelize.Parcelize

@Parcelize
data class AdminSwishNumber(
    val name: String,
    val number: String,
    val type: AccountKind
) : Parcelable {
    // Falls back to the formatted number when no name is set
    val displayName: String
        get() = when {
            // Blank covers empty and whitespace-only names; both show the formatted number
            // instead.
            name.isBlank() -> NumberFormatter.formatNumber(number)
            else -> name
        }
}
