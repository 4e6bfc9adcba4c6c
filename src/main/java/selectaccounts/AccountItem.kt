/*
 * Wraps an admin number as a searchable, selectable row. Two rows count as the same item when
 * their swishNumber values match, and as the same content only when every field is equal. The
 * label is the wrapped number.
 */
package selectaccounts

import adminmanagement.AdminSwishNumber
import app.dataresult.AccountKind
import app.search.Labeled
import app.search.SearchItem
import app.search.SelectableItem

data class AccountItem(
    private val title: String,
    private val subtitle: String,
    val swishNumber: String,
    val originalItem: AdminSwishNumber,
    private val searchableName: String,
    private val priority: Int,
    private val numberType: AccountKind?) : SelectableItem, Labeled {

    override fun hasSameContent(other: SearchItem): Boolean = other == this

    override fun isSameItem(other: SearchItem): Boolean = other is AccountItem && other.swishNumber == swishNumber

    override val label: String = originalItem.number

    override fun toString(): String {
        return "AccountItem(title=$title, subtitle=$subtitle, swishNumber=$swishNumber, originalItem=$originalItem, searchableName=$searchableName, priority=$priority, numberType=$numberType)"
    }

    override fun getTitle(): String = title

    override fun getSubtitle(): String = subtitle

    override fun getSubtitleFormat(): AccountKind? = numberType

    /**
     * Search text is searchableName, which SelectableAccountItem sets to the account name, or to
     * the number when the name is blank.
     */
    override val text: String get() = searchableName

    /** Rows with a lower priority come first in a name search. */
    override fun getViewType(): Int = priority
}
