package accountlist

import adminmanagement.AdminSwishNumber
import app.dataresult.AccountKind
import app.search.SearchItem

data class AccountItem(
    val name: String,
    private val searchableName: String,
    val swishNumber: String,
    val numberType: AccountKind,
    val numberOfAdmins: Int,
    val originalItem: AdminSwishNumber
) : SearchItem {

    /**
     * Search runs on the name, or on the raw number when the name is blank.
     */
    override val text: String get() = searchableName

    override fun isSameItem(other: SearchItem): Boolean = other is AccountItem && other.swishNumber == swishNumber

    override fun hasSameContent(other: SearchItem): Boolean {
        // Rows with the same formatted number are updated in place when name or admin count
        // differ.
        return other == this
    }
}
