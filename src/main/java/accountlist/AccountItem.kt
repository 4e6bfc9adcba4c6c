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

    override fun isSameItem(other: SearchItem): Boolean = other == this

    override fun hasSameContent(other: SearchItem): Boolean {
        // Rows count as unchanged when the formatted number matches, even if name or admin count
        // differ.
        return other is AccountItem && other.swishNumber == swishNumber
    }
}
